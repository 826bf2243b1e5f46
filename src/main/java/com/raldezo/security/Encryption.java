package com.raldezo.security;

import android.content.Context;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The app's own scrambling of PINs and payload fields, and the keys for the one-time codes of
 * popBin. No method throws a checked exception.
 */
public class Encryption {

    /**
     * The context is not needed by any method; the constructor takes it for its callers.
     */
    public Encryption(Context context) {
    }

    /**
     * Adds to each digit of clearPin (mod 10) the digit of key at the same position, cycling
     * through key's digits; key's other characters are ignored, and a key without digits adds 0.
     * Non-digit characters of clearPin are copied. Null clearPin gives "".
     */
    public String scramblePin(String clearPin, String key) {
        if (clearPin == null) {
            return "";
        }
        String keyDigits = digitsOf(key);
        StringBuilder out = new StringBuilder(clearPin.length());
        for (int i = 0; i < clearPin.length(); i++) {
            char c = clearPin.charAt(i);
            if (c >= '0' && c <= '9') {
                int k = keyDigits.isEmpty() ? 0 : keyDigits.charAt(i % keyDigits.length()) - '0';
                out.append((char) ('0' + (c - '0' + k) % 10));
            } else {
                out.append(c);
            }
        }
        return out.toString();
    }

    /**
     * UTF-8 bytes of data XOR the UTF-8 bytes of key (cycled; a null or empty key leaves them as
     * they are), as URL-safe Base64 without padding or line breaks. Null data gives "".
     */
    public String encrytData(String data, String key) {
        if (data == null) {
            return "";
        }
        byte[] bytes = data.getBytes(StandardCharsets.UTF_8);
        if (key != null && !key.isEmpty()) {
            byte[] keyBytes = key.getBytes(StandardCharsets.UTF_8);
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = (byte) (bytes[i] ^ keyBytes[i % keyBytes.length]);
            }
        }
        return Base64.encodeToString(bytes, Base64.NO_WRAP | Base64.NO_PADDING | Base64.URL_SAFE);
    }

    /**
     * First 16 lower-case hex characters of SHA-256(pin + intNatPhoneNum).
     */
    public String getUserSyncKey(String pin, String intNatPhoneNum) {
        return sha256Hex(pin + intNatPhoneNum).substring(0, 16);
    }

    /**
     * First 16 lower-case hex characters of SHA-256(intNatPhoneNum).
     */
    public String getReSyncKey(String intNatPhoneNum) {
        return sha256Hex(intNatPhoneNum).substring(0, 16);
    }

    /**
     * The access code scrambled with the one-time code as key, as scramblePin does it.
     */
    public String encryptAccessCode(String accessCode, String otp) {
        return scramblePin(accessCode, otp);
    }

    private static String digitsOf(String key) {
        StringBuilder digits = new StringBuilder();
        if (key != null) {
            for (int i = 0; i < key.length(); i++) {
                char c = key.charAt(i);
                if (c >= '0' && c <= '9') {
                    digits.append(c);
                }
            }
        }
        return digits.toString();
    }

    private static String sha256Hex(String text) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(hash.length * 2);
            for (byte b : hash) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform provides SHA-256.
            throw new IllegalStateException(e);
        }
    }
}
