// Stand-in for the outside ESA library's com.etz.security.AccessEncoder (not served by any
// registry). Only the two members the app calls: an 8-digit code derived from SHA-256 of the
// phone and PIN, and the current date-time text.
package com.etz.security;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AccessEncoder {

    /**
     * 8 digits: each of the first 8 hex characters of SHA-256(intNatPhoneNum + ":" + pin), taken
     * as its hex value mod 10.
     */
    public String getESACode(String intNatPhoneNum, String pin) {
        byte[] hash;
        try {
            hash = MessageDigest.getInstance("SHA-256")
                    .digest((intNatPhoneNum + ":" + pin).getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : hash) {
            hex.append(String.format("%02x", b & 0xff));
        }
        StringBuilder code = new StringBuilder(8);
        for (int i = 0; i < 8; i++) {
            code.append(Character.digit(hex.charAt(i), 16) % 10);
        }
        return code.toString();
    }

    /**
     * Current time as ddMMyyyyHHmmss.
     */
    public String getSystemDate() {
        return new SimpleDateFormat("ddMMyyyyHHmmss", Locale.ENGLISH).format(new Date());
    }
}
