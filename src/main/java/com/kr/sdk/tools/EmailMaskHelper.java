/*
 * Masks the local part of an email address. It keeps the first two characters and the last two
 * before the @, and puts four asterisks between them.
 */
package com.kr.sdk.tools;

import android.text.TextUtils;

import com.kr.libcommon.tools.CpLogger;

public class EmailMaskHelper {
    private static final String TAG = "EmailMaskHelper";

    private static final String MASK_CODE = "****";

    private static final int INDEX_NO_NEED_MASK = 4;

    private static final int INDEX_START_MASK = 2;
    private static final int INDEX_END_MASK_FROM_AT = 2;

    private static final String AT_CHAR = "@";

    private EmailMaskHelper() {
    }

    public static String mask(String email) {
        if (TextUtils.isEmpty(email)) {
            return email;
        }
        if (!email.contains(AT_CHAR)) {
            return email;
        }
        // An address whose first @ is at index 4 or less, meaning a local part of at most four
        // characters, is returned unchanged.
        if (email.indexOf(AT_CHAR) <= INDEX_NO_NEED_MASK) {
            return email;
        }
        try {
            int indexEndMask = email.indexOf(AT_CHAR) - INDEX_END_MASK_FROM_AT;
            return new StringBuilder(email)
                    .replace(INDEX_START_MASK, indexEndMask, MASK_CODE)
                    .toString();
        } catch (Exception e) {
            CpLogger.e(TAG, e.getMessage());
        }
        return email;
    }

}
