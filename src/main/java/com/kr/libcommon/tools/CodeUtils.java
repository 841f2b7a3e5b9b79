package com.kr.libcommon.tools;

import java.nio.charset.StandardCharsets;

/**
 * Reversible encoding of values kept in the local account table, and MD5 hashing. encode is
 * deterministic, so an encoded value can be used as a query argument against encoded columns.
 */
public class CodeUtils {

    /**
     * Each UTF-8 byte is XORed with this key before Base64.
     */
    private static final byte KEY = 0x5A;

    private CodeUtils() {
    }

    /**
     * XOR of the UTF-8 bytes with a fixed key, then standard Base64 without line breaks. null
     * stays null.
     */
    public static String encode(String text) {
        if (text == null) {
            return null;
        }
        byte[] bytes = xor(text.getBytes(StandardCharsets.UTF_8));
        return new String(Base64Encrypt2.encodeBase64(bytes), StandardCharsets.UTF_8);
    }

    /**
     * Reverses encode. null stays null; text that is not Base64 is logged and gives null.
     */
    public static String decode(String text) {
        if (text == null) {
            return null;
        }
        try {
            byte[] bytes = xor(Base64Encrypt2.decodeBase64(text));
            return new String(bytes, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            LogUtil.e(e);
            return null;
        }
    }

    /**
     * Lowercase hex MD5 of text's UTF-8 bytes.
     */
    public static String encodeHexMd5(String text) {
        return SignUtil.encrypt("MD5", text);
    }

    private static byte[] xor(byte[] bytes) {
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] ^= KEY;
        }
        return bytes;
    }
}
