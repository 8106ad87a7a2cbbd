/*
 * Hex MD5 signatures of strings. A null value throws NullPointerException.
 */
package com.calbedor.mainlib.common.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SignHelper {
    /**
     * The MD5 of the string's UTF-8 bytes, as lower-case hex.
     */
    public static String getStringSign(String value) {
        try {
            StringBuilder sign = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(value.getBytes(StandardCharsets.UTF_8))) {
                // A negative byte formats as its unsigned value, for example -1 as "ff" and 10 as
                // "0a", so the result is always 32 characters.
                sign.append(String.format("%02x", b));
            }
            return sign.toString();
        } catch (NoSuchAlgorithmException e) {
            // MD5 is a digest every Java platform must provide, so this is not expected in
            // practice.
            throw new IllegalStateException(e);
        }
    }
}
