/*
 * Receives the in-package failure broadcast sent during Naver account binding and passes its error
 * code and description to NaverLogin.onNaverAuthFailed.
 */
package com.kr.sdk.feature.naver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NaverAuthFailedReceiver extends BroadcastReceiver {
    public static final String ACTION = "com.kr.naver.auth.FAILED";
    public static final String EXT_ERROR_CODE = "EXT_ERROR_CODE";
    public static final String EXT_ERROR_DESC = "EXT_ERROR_DESC";
    private boolean mEnable = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        String errorCode = intent.getStringExtra(NaverAuthFailedReceiver.EXT_ERROR_CODE);
        String errorDesc = intent.getStringExtra(NaverAuthFailedReceiver.EXT_ERROR_DESC);
        // The extras carry the SDK's last error code and description, which NaverLogin's OAuth
        // callback copies into the intent before sending it.
        NaverLogin.onNaverAuthFailed(errorCode, errorDesc);
    }
}
