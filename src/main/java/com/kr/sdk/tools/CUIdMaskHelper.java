/*
 * Masks a cuid for display by keeping its first two and last two characters and putting four
 * asterisks in place of the middle.
 */
package com.kr.sdk.tools;

import android.text.TextUtils;

import com.kr.libcommon.tools.CpLogger;

public class CUIdMaskHelper {
    private static final String TAG = "CUIdMaskHelper";

    private static final String MASK_CODE = "****";

    private static final int INDEX_START_MASK = 2;
    private static final int INDEX_END_MASK_BACKWARD = 2;

    private static final int LENGTH_NO_NEED_MASK = 4;

    private CUIdMaskHelper() {
    }

    public static String mask(String cuid) {
        if (TextUtils.isEmpty(cuid)) {
            return cuid;
        }
        // Strings of four characters or fewer are returned unchanged.
        if (cuid.length() <= LENGTH_NO_NEED_MASK) {
            return cuid;
        }
        try {
            // For "ABCDEFG" (length 7), indexEndMask is 5, so indices 2..4 become "****" and the
            // result is "AB****FG". A five-character input grows to eight characters.
            int indexEndMask = cuid.length() - INDEX_END_MASK_BACKWARD;
            return new StringBuilder(cuid)
                    .replace(INDEX_START_MASK, indexEndMask, MASK_CODE)
                    .toString();
        } catch (Exception e) {
            CpLogger.e(TAG, e.getMessage());
        }
        return cuid;
    }

}
