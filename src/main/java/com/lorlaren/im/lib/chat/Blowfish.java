package com.lorlaren.im.lib.chat;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Blowfish (ECB, PKCS5 padding) through javax.crypto. The key is a setting: the system property
 * {@code zf.im.blowfish.key}; there is no built-in key.
 */
public class Blowfish {

    public static final String KEY_PROPERTY = "zf.im.blowfish.key";

    private final SecretKeySpec key;

    public Blowfish() {
        String secret = System.getProperty(KEY_PROPERTY);
        if (secret == null || secret.isEmpty()) {
            throw new IllegalStateException(KEY_PROPERTY + " is not set");
        }
        key = new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "Blowfish");
    }

    /**
     * Encrypts the UTF-8 bytes of {@code text}.
     */
    public byte[] encryptBytes(String text) {
        try {
            Cipher cipher = Cipher.getInstance("Blowfish/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
