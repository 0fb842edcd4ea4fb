package com.zalmevex.stjk.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * SHA-256 of a text's UTF-8 bytes as lower-case hex; callers upper-case it for the login sign.
 */
public class Sha256 {

    public static String getSHA256(String str) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(str.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : hash) {
                // Two zero-padded lower-case digits per byte: 10 gives 0a and -1 gives ff, so 32
                // bytes give 64 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform has to provide SHA-256, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
    }
}
