package com.kr.libcommon.tools;

import android.app.Activity;
import android.graphics.Point;
import android.view.Display;

/**
 * Screen facts that need an Activity.
 */
public class ScreenUtil {

    /**
     * Whether the device shows a soft navigation bar: the real display is larger than the area
     * given to the app. Set by initIsHaveSoftNavigationBar.
     */
    private static boolean sIsHaveSoftNavigationBar = false;

    private ScreenUtil() {
    }

    /**
     * Compares the real display size with the app's display size to find out whether a soft
     * navigation bar takes part of the screen. A null activity leaves the stored value unchanged.
     */
    public static void initIsHaveSoftNavigationBar(Activity activity) {
        if (activity == null) {
            return;
        }
        try {
            Display display = activity.getWindowManager().getDefaultDisplay();
            Point realSize = new Point();
            Point size = new Point();
            display.getRealSize(realSize);
            display.getSize(size);
            sIsHaveSoftNavigationBar = realSize.x != size.x || realSize.y != size.y;
            LogUtil.d("ScreenUtil", "isHaveSoftNavigationBar: " + sIsHaveSoftNavigationBar);
        } catch (Exception e) {
            LogUtil.e(e);
        }
    }
}
