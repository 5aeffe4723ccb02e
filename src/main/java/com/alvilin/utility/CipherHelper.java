/*
 * Decrypts Base64 text with AES: the key comes from the secret, and decrypt decodes the text, runs
 * the cipher and reads the bytes as UTF-8.
 */
package com.alvilin.utility;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Decrypts the passwords kept encrypted in the settings (AES, Base64 text).
 */
public class CipherHelper
{
    /**
     * Built once when the class loads and shared by every caller.
     */
    private static final CipherHelper alranoInstance = new CipherHelper("alrano");

    private final SecretKeySpec key;

    public CipherHelper(String secret)
    {
        try {
            // The SHA-256 digest is 32 bytes; its first 16 make a 128-bit AES key, so a secret of
            // any length yields a key.
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(secret.getBytes(StandardCharsets.UTF_8));
            this.key = new SecretKeySpec(Arrays.copyOf(digest, 16), "AES");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The helper whose key the program's settings are encrypted with. */
    public static CipherHelper getAlranoInstance()
    {
        return alranoInstance;
    }

    public String decrypt(String text)
    {
        return new String(run(Cipher.DECRYPT_MODE, Base64.getDecoder().decode(text)), StandardCharsets.UTF_8);
    }

    private byte[] run(int mode, byte[] data)
    {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(mode, key);
            return cipher.doFinal(data);
        } catch (Exception e) {
            // Any failure of the cipher, such as a wrong key or bad padding, comes out as
            // IllegalArgumentException.
            throw new IllegalArgumentException("Cannot decrypt the text", e);
        }
    }
}
