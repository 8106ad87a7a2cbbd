/*
 * Encrypts bytes with DESede under a key fixed in the class. A new Cipher is made on every call,
 * so calls share no state.
 */
package com.calbedor.commonlib.tools;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class DES3Utils {
    private static final String ALGORITHM = "DESede";
    /**
     * Must be 24 bytes, the key length DESede takes.
     */
    private static final byte[] KEY = "calbedor-commonlib-3des!".getBytes(StandardCharsets.US_ASCII);

    /**
     * Encrypts with DESede (ECB, PKCS5 padding) and the library's key; null on failure.
     */
    public static byte[] encryptMode(byte[] src) {
        try {
            Cipher cipher = Cipher.getInstance(ALGORITHM);
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, ALGORITHM));
            return cipher.doFinal(src);
        } catch (GeneralSecurityException e) {
            // Callers must check for null. Any crypto failure is reported only this way.
            return null;
        }
    }
}
