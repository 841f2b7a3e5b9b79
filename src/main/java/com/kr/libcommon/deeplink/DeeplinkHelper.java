/*
 * Keeps the deep_link_value query parameter from the most recently handled deep-link Uri in a
 * static field for later reads.
 */
package com.kr.libcommon.deeplink;

import android.net.Uri;

import com.kr.libcommon.tools.LogUtil;

public class DeeplinkHelper {

    private static final String TAG = "DeeplinkHelper";
    private static String sDeepLinkValue = "";

    /**
     * 解析deeplink的parameters，需要的deep_link_value
     * @param uri
     */
    public static void handle(Uri uri) {

        if (uri == null) return;
        try {
            // Overwrites any earlier value; a Uri lacking the parameter yields null, so the ""
            // default holds only until the first Uri is handled.
            sDeepLinkValue = uri.getQueryParameter("deep_link_value");
            LogUtil.d(TAG, "DeeplinkHelper deepLinkValue:" + sDeepLinkValue);
        } catch (Exception e) {
            LogUtil.e(e);
        }
    }

    public static String getDeepLinkValue() {
        return sDeepLinkValue;
    }
}
