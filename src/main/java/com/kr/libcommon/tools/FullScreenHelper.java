/*
 * Puts an activity window into immersive full screen, lets content extend into the display cutout
 * on Android P and later, and centers the content view. It also measures the cutout inset once and
 * caches it in a static field, which layout code reads through getNotchHeight. Once a positive
 * value is stored, later initNotchHeight calls return early; a result of zero leaves later calls
 * free to try again.
 */
package com.kr.libcommon.tools;

import android.app.Activity;
import android.os.Build;
import android.os.Looper;
import android.view.DisplayCutout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.FrameLayout;

public class FullScreenHelper {
    private FullScreenHelper() {

    }

    private static int sNotchHeight;

    public static void setFullScreen(Window window) {
        if (null == window) {
            return;
        }
        try {
            // Calls from any thread other than the main thread return without touching the window.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                return;
            }

            int flags = 0;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) { // 设置为可使用刘海区域
                WindowManager.LayoutParams windowLayoutParams = window.getAttributes();
                windowLayoutParams.layoutInDisplayCutoutMode =
                        WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                window.setAttributes(windowLayoutParams);
            } else { // flag设置在window上即可
                flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                window.setFlags(flags, flags);
            }
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

            // Hides the status and navigation bars; IMMERSIVE_STICKY lets a swipe show them
            // briefly without clearing these flags, and the LAYOUT_ flags lay content out as if
            // the bars were absent.
            flags = View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            window.getDecorView().setSystemUiVisibility(flags);

            setContentCenter(window);
        } catch (Exception e) {
            LogUtil.e(e);
        }
    }

    public static void setContentCenter(Window window) {
        ViewGroup contentParent = window.getDecorView().findViewById(android.R.id.content);
        View contentView = contentParent.getChildAt(0);
        if (null == contentView) {
            return;
        }

        // Assumes the first child of the content frame carries FrameLayout.LayoutParams; any other
        // type throws ClassCastException, which setFullScreen catches and logs.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
        layoutParams.gravity = Gravity.CENTER;
        contentView.setLayoutParams(layoutParams);
    }

    public static void initNotchHeight(Activity activity) {
        // Below P there is no cutout API, so only the navigation bar check runs and the inset
        // stays 0.
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            ScreenUtil.initIsHaveSoftNavigationBar(activity);
            return;
        }
        if (null == activity) {
            return;
        }
        if (sNotchHeight > 0) {
            return;
        }
        try {
            View decorView = activity.getWindow().getDecorView();
            doInitNotchHeight(decorView);
            ScreenUtil.initIsHaveSoftNavigationBar(activity);
        } catch (Exception e) {
            LogUtil.e(e);
        }
    }

    private static void doInitNotchHeight(View decorView) {
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return;
        }
        if (sNotchHeight > 0) {
            return;
        }
        try {
            // Root insets are null until the decor view is attached, so calling this too early
            // leaves the value at 0.
            WindowInsets windowInsets = decorView.getRootWindowInsets();
            if (null == windowInsets) {
                return;
            }
            DisplayCutout cutout = windowInsets.getDisplayCutout();
            if (null == cutout) {
                return;
            }
            // Only the left and right safe insets are read; when both are positive the right one
            // wins, so left 80 and right 90 store 90, while left 80 and right 0 store 80.
            int safeInsetLeft = cutout.getSafeInsetLeft();
            if (safeInsetLeft > 0) {
                sNotchHeight = safeInsetLeft;
            }
            int safeInsetRight = cutout.getSafeInsetRight();
            if (safeInsetRight > 0) {
                sNotchHeight = safeInsetRight;
            }

        } catch (Exception e) {
            LogUtil.e(e);
        }
    }

    public static int getNotchHeight() {
        return sNotchHeight;
    }

}
