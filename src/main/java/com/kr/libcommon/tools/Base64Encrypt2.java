package com.kr.libcommon.tools;

import android.util.Base64;

/**
 * Base64 helpers. The output never contains line breaks.
 */
public class Base64Encrypt2 {

    private Base64Encrypt2() {
    }

    /**
     * Standard Base64 alphabet, padded, no line breaks.
     */
    public static byte[] encodeBase64(byte[] data) {
        return Base64.encode(data, Base64.NO_WRAP);
    }

    /**
     * Decodes standard Base64 text; throws IllegalArgumentException for text that is not Base64.
     */
    public static byte[] decodeBase64(String data) {
        return Base64.decode(data, Base64.NO_WRAP);
    }

    /**
     * Encoding of the role payload sent as the r_role form field: URL-safe Base64 ('-' and '_'
     * instead of '+' and '/'), padded, no line breaks.
     */
    public static byte[] encodeBase64_Role(byte[] data) {
        return Base64.encode(data, Base64.URL_SAFE | Base64.NO_WRAP);
    }
}
