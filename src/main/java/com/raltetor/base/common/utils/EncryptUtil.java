package com.raltetor.base.common.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Message digests as lower-case hex text, e.g. encrypt("abc", "MD5") gives
 * "900150983cd24fb0d6963f7d28e17f72".
 */
public class EncryptUtil {

    private EncryptUtil() {
    }

    /**
     * Digests the UTF-8 bytes of {@code content} with the named algorithm ("MD5", "SHA-1",
     * "SHA-256"...). An unknown algorithm throws IllegalArgumentException.
     */
    public static String encrypt(String content, String algorithm) {
        try {
            MessageDigest digest = MessageDigest.getInstance(algorithm);
            byte[] bytes = digest.digest(content.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
