package com.kr.libcommon.tools;

import android.util.Log;

/**
 * Short-hand logger over CpLogger. Calls without a tag use "LogUtil". Throwables are written with
 * their stack trace.
 */
public class LogUtil {

    private static final String TAG = "LogUtil";

    private LogUtil() {
    }

    public static void d(String msg) {
        CpLogger.d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        CpLogger.d(tag, msg);
    }

    public static void i(String msg) {
        CpLogger.i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        CpLogger.i(tag, msg);
    }

    public static void e(String msg) {
        CpLogger.e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        CpLogger.e(tag, msg);
    }

    public static void e(Throwable tr) {
        CpLogger.e(TAG, Log.getStackTraceString(tr));
    }

    public static void e(String tag, Throwable tr) {
        CpLogger.e(tag, Log.getStackTraceString(tr));
    }

    /**
     * A message meant to be seen in every build, written at INFO level.
     */
    public static void openLog(String msg) {
        CpLogger.i(TAG, msg);
    }
}
