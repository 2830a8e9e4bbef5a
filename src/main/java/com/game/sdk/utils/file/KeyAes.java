package com.game.sdk.utils.file;

import android.util.Base64;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Text encryption of the saved-accounts file: AES/CBC/PKCS5Padding, key = SHA-256 of the key
 * string, a random 16-byte IV in front of the cipher bytes, Base64 (NO_WRAP) text.
 */
public class KeyAes {
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final int IV_LENGTH = 16;
    private static final SecureRandom RANDOM = new SecureRandom();

    private KeyAes() {
    }

    /**
     * Encrypts text. Declares no checked exception (GameFileUtils calls it outside its try);
     * a failing platform cipher is an IllegalStateException.
     */
    public static String encode(String key, String text) {
        try {
            // A fresh IV for each call, so the same text encrypts differently each time; decode
            // reads the IV back from the first 16 bytes.
            byte[] iv = new byte[IV_LENGTH];
            RANDOM.nextBytes(iv);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, secretKey(key), new IvParameterSpec(iv));
            byte[] encrypted = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
            // The output is the 16 IV bytes, then the cipher bytes. Five bytes of text pad to one
            // 16-byte block, which gives 32 bytes or 44 Base64 characters.
            byte[] out = new byte[IV_LENGTH + encrypted.length];
            System.arraycopy(iv, 0, out, 0, IV_LENGTH);
            System.arraycopy(encrypted, 0, out, IV_LENGTH, encrypted.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("KeyAes.encode failed", e);
        }
    }

    /**
     * Decrypts what encode wrote.
     *
     * @throws IOException when the text is not Base64, too short, or does not decrypt with the key
     */
    public static String decode(String key, String cipherText) throws IOException {
        try {
            // trim drops whitespace or a line break around the stored text.
            byte[] data = Base64.decode(cipherText.trim(), Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            // Input under 16 bytes makes IvParameterSpec throw IllegalArgumentException, which is
            // reported as IOException below.
            cipher.init(Cipher.DECRYPT_MODE, secretKey(key), new IvParameterSpec(data, 0, IV_LENGTH));
            // A wrong key or altered bytes usually fail here with a GeneralSecurityException,
            // which is also reported as IOException.
            byte[] plain = cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH);
            return new String(plain, StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            throw new IOException("KeyAes.decode failed: " + e.getMessage(), e);
        }
    }

    private static SecretKeySpec secretKey(String key) throws GeneralSecurityException {
        // SHA-256 always gives 32 bytes, so any key string becomes a 256-bit AES key.
        byte[] hash = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
        return new SecretKeySpec(hash, "AES");
    }
}
