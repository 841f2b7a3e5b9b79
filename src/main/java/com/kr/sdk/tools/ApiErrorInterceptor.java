/*
 * Registers a global network error hook that forces a logout when a response reports an invalid
 * token. URLs containing /sdkpay/ are checked against the pay code set, and all other URLs against
 * the general code set.
 */
package com.kr.sdk.tools;

import android.app.Activity;

import com.kr.libcommon.tools.PluginUtils;
import com.kr.libnetwork.Request;
import com.kr.libnetwork.SdkCodes;
import com.kr.sdk.newwork.PaySdkCodes;

public class ApiErrorInterceptor {

    private ApiErrorInterceptor() {
    }

    public static void setupApiErrorCallback() {
        Request.setErrorInterceptCallback((relativeUrl, status, msg) -> {
            Activity activity = KRSDKManager.getInstance().getGameActivity();
            // Without a game activity there is nothing to log out from, so the hook returns false
            // and reports the error as not handled.
            if (activity == null) {
                return false;
            }
            if (relativeUrl.contains("/sdkpay/")) {
                if (status == PaySdkCodes.INVALID_TOKEN) {
                    PluginUtils.getInstance().forceLogout(activity);
                    return true;
                }
            } else {
                if (status == SdkCodes.INVALID_TOKEN) {
                    PluginUtils.getInstance().forceLogout(activity);
                    return true;
                }
            }
            return false;
        });
    }

}
