package com.kr.libcommon.tools;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Message digests as lowercase hex.
 */
public class SignUtil {

    private SignUtil() {
    }

    /**
     * The digest named type (for example "MD5" or "SHA-256") of text's UTF-8 bytes, as lowercase
     * hex. Returns "" for null text or an unknown digest name.
     */
    public static String encrypt(String type, String text) {
        if (text == null) {
            return "";
        }
        try {
            MessageDigest digest = MessageDigest.getInstance(type);
            byte[] bytes = digest.digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder builder = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                builder.append(Character.forDigit((b >> 4) & 0x0f, 16));
                builder.append(Character.forDigit(b & 0x0f, 16));
            }
            return builder.toString();
        } catch (Exception e) {
            LogUtil.e(e);
            return "";
        }
    }
}
