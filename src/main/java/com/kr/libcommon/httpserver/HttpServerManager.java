/*
 * Starts one HttpServer on loopback port 8971; init is synchronized and sets the flag only after
 * start succeeds, so a failed start can be retried.
 */
package com.kr.libcommon.httpserver;

import com.kr.libcommon.tools.CpLogger;

public class HttpServerManager {

    private static final String TAG = "HttpServerManager";

    private static boolean sIsInitialed = false;

    private HttpServerManager() {
    }

    public static synchronized void init() {
        if (sIsInitialed) {
            return;
        }

        CpLogger.i(TAG, "start字体服务器");
        try {
            new HttpServer("127.0.0.1", 8971).start();
            sIsInitialed = true;
            CpLogger.i(TAG, "字体服务器start");
        } catch (Throwable t) {
            CpLogger.e(TAG, t.getMessage());
        }
    }
}
