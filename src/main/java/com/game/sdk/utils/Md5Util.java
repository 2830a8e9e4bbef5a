/*
 * Computes hex MD5 digests and random alphanumeric nonces. Both methods are static, and every call
 * shares the one SecureRandom.
 */
package com.game.sdk.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

/**
 * MD5 digests and random nonce strings for the pay signature.
 */
public class Md5Util {
    private static final char[] HEX = "0123456789abcdef".toCharArray();
    private static final String RANDOM_CHARS =
            "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    private Md5Util() {
    }

    /** Lowercase hex MD5 of the UTF-8 bytes. */
    public static String md5(String text) {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException("MD5 not available", e);
        }
        byte[] bytes = digest.digest(text.getBytes(StandardCharsets.UTF_8));
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // The >> on a negative byte sign-extends, so the & 0x0f mask keeps only the high
            // nibble. For example, byte 0xA5 (-91) gives index 10 and then 5, writing "a5". MD5's
            // 16 bytes give 32 chars.
            out[i * 2] = HEX[(bytes[i] >> 4) & 0x0f];
            out[i * 2 + 1] = HEX[bytes[i] & 0x0f];
        }
        return new String(out);
    }

    /** Random string of len chars from [a-zA-Z0-9]. */
    public static String createRandomStr1(int len) {
        StringBuilder sb = new StringBuilder(len);
        for (int i = 0; i < len; i++) {
            // Each char is drawn uniformly from the 62-char set. A len of 0 returns "", and a
            // negative len makes the StringBuilder constructor throw.
            sb.append(RANDOM_CHARS.charAt(RANDOM.nextInt(RANDOM_CHARS.length())));
        }
        return sb.toString();
    }
}
