/*
 * Receives the in-package success broadcast sent during Naver account binding and passes the
 * access token in its extra to NaverLogin.onNaverAuthSuccess, which then runs the bind request.
 */
package com.kr.sdk.feature.naver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NaverAuthSuccessReceiver extends BroadcastReceiver {
    public static final String ACTION = "com.kr.naver.auth.SUCCESS";
    public static final String EXT_NAVER_TOKEN = "EXT_NAVER_TOKEN";
    private boolean mEnable = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        String token = intent.getStringExtra(NaverAuthSuccessReceiver.EXT_NAVER_TOKEN);
        NaverLogin.onNaverAuthSuccess(token);
    }
}
