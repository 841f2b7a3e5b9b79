package com.kr.libcommon.tools;

import android.util.DisplayMetrics;

import com.kr.libcommon.global.AppGlobals;

/**
 * Pixel conversions and screen size, from the application's display metrics.
 */
public class PixUtils {

    private PixUtils() {
    }

    /**
     * dp to px, rounded to the nearest pixel.
     */
    public static int dp2px(float dp) {
        return (int) (dp * getMetrics().density + 0.5f);
    }

    public static int getScreenHeight() {
        return getMetrics().heightPixels;
    }

    public static int getScreenWidth() {
        return getMetrics().widthPixels;
    }

    private static DisplayMetrics getMetrics() {
        return AppGlobals.getApplication().getResources().getDisplayMetrics();
    }
}
