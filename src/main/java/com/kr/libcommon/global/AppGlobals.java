package com.kr.libcommon.global;

import android.annotation.SuppressLint;
import android.app.Application;

import java.lang.reflect.Method;

/**
 * Gives the running Application to code that has no Context at hand. The instance is looked up
 * once through ActivityThread.currentApplication() and kept; a null answer (called before the
 * Application exists) is not cached, so a later call looks again.
 */
public class AppGlobals {

    @SuppressLint("StaticFieldLeak")
    private static volatile Application sApplication;

    private AppGlobals() {
    }

    public static Application getApplication() {
        if (sApplication == null) {
            try {
                @SuppressLint("PrivateApi")
                Class<?> activityThread = Class.forName("android.app.ActivityThread");
                Method currentApplication = activityThread.getDeclaredMethod("currentApplication");
                sApplication = (Application) currentApplication.invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return sApplication;
    }
}
