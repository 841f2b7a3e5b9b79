/*
 * Exposes one WebViewBinder, created along with the service, and returns that same binder from
 * every bind request.
 */
package com.kr.sdk.web.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.kr.sdk.web.aidl.WebViewBinder;

public class WebAidlService extends Service {
    private final WebViewBinder binder = new WebViewBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
