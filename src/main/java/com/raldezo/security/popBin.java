package com.raldezo.security;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Date;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Time-based one-time codes: HMAC-SHA1 over 30-second steps with RFC 4226 dynamic truncation.
 */
public class popBin {

    /**
     * 6-digit code for the 30-second step of date, keyed with the UTF-8 bytes of seed.
     */
    public String getOTP2(String seed, Date date) {
        long step = date.getTime() / 1000L / 30L;
        byte[] counter = new byte[8];
        for (int i = 7; i >= 0; i--) {
            counter[i] = (byte) (step & 0xff);
            step >>= 8;
        }
        byte[] hash;
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(seed.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            hash = mac.doFinal(counter);
        } catch (GeneralSecurityException e) {
            // HmacSHA1 is provided by every Java platform.
            throw new IllegalStateException(e);
        }
        int offset = hash[hash.length - 1] & 0x0f;
        int binary = ((hash[offset] & 0x7f) << 24)
                | ((hash[offset + 1] & 0xff) << 16)
                | ((hash[offset + 2] & 0xff) << 8)
                | (hash[offset + 3] & 0xff);
        return String.format("%06d", binary % 1000000);
    }
}
