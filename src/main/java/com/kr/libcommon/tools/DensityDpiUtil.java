/*
 * Reads and overrides the screen density dpi for an app context. getDefaultDisplayDensity reaches
 * the system window manager through reflection to read the initial density of the default display,
 * and getDensityDpi reads the density in the context's current configuration. setDefaultDisplay
 * writes a density into that configuration. All three log failures instead of throwing, and the
 * two readers return ERROR_CODE, which setDefaultDisplay ignores.
 */
package com.kr.libcommon.tools;

import android.content.Context;
import android.content.res.Configuration;
import android.view.Display;

import java.lang.reflect.Method;

/**
 * density dpi设置工具类
 */
public class DensityDpiUtil {
    private static final String TAG = "DensityDpiUtil";
    /**
     * Sentinel that both density readers return on failure. setDefaultDisplay skips it, so a
     * failed read can be passed straight in without changing the configuration.
     */
    public static final int ERROR_CODE = -999;

    /**
     * 设置指定dpi
     * @param targetDensityDpi 目标dpi
     */
    public static void setDefaultDisplay(Context context, int targetDensityDpi) {
        try {
            // A null context throws here and is only logged.
            Configuration conf = context.getResources().getConfiguration();
            if (targetDensityDpi != ERROR_CODE) {
                conf.densityDpi = targetDensityDpi;
                context.getResources().updateConfiguration(conf, context.getResources().getDisplayMetrics());
            }
        } catch (Exception e) {
            LogUtil.e(e);
        }
    }

    /**
     * 通过反射获取默认densityDpi值，获取失败返回错误码-999
     */
    public static int getDefaultDisplayDensity() {
        int defaultDensityDpi = ERROR_CODE;
        try {
            Class windowManagerGlobal = Class.forName("android.view.WindowManagerGlobal");
            Method getWindowManagerService = windowManagerGlobal.getMethod("getWindowManagerService");
            getWindowManagerService.setAccessible(true);
            // getWindowManagerService is static, so the receiver passed to invoke is ignored.
            Object windowManager = getWindowManagerService.invoke(windowManagerGlobal);
            Method getInitialDisplayDensity = windowManager.getClass().getMethod("getInitialDisplayDensity", int.class);
            getInitialDisplayDensity.setAccessible(true);
            // Any failure in the reflection chain leaves the result at ERROR_CODE.
            defaultDensityDpi = (int) getInitialDisplayDensity.invoke(windowManager, Display.DEFAULT_DISPLAY);
            CpLogger.i(TAG, "Default densityDpi:" + defaultDensityDpi);
        } catch (Exception e) {
            CpLogger.e(TAG, "get default densityDpi failed:" + e.getMessage());
        }
        return defaultDensityDpi;
    }

    /**
     * 获取当前的densityDpi
     * @return int 当前densityDpi数值，获取失败返回错误码-999
     */
    public static int getDensityDpi(Context mContext) {
        int currentDensityDpi = ERROR_CODE;
        try {
            // A null context throws here and yields ERROR_CODE.
            currentDensityDpi = mContext.getResources().getConfiguration().densityDpi;
            CpLogger.i(TAG, "Current densityDpi:" + currentDensityDpi);
        } catch (Exception e) {
            CpLogger.e(TAG, "get current densityDpi failed:" + e.getMessage());
        }
        return currentDensityDpi;
    }

}
