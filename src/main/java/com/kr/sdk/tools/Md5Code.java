package com.kr.sdk.tools;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Hashes passwords before they leave the device.
 */
public class Md5Code {

    private Md5Code() {
    }

    /**
     * Returns the MD5 of the UTF-8 bytes of the password as 32 lowercase hex characters, for
     * example "123456" gives "e10adc3949ba59abbe56e057f20f883e".
     */
    public static String encodePassword(String password) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] digest = md5.digest(password.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                hex.append(Character.forDigit((b >> 4) & 0xF, 16));
                hex.append(Character.forDigit(b & 0xF, 16));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this cannot happen.
            throw new IllegalStateException(e);
        }
    }
}
