/*
 * Builds and shows toasts from any thread by posting the work to the UI thread, and every public
 * show method ends in initToast. initToast makes the toast from the application context. When the
 * named resources resolve, it swaps in a custom layout and font, then applies center gravity with
 * a horizontal offset. The offset is nonzero only when the current activity is alive, the display
 * is rotated 90 or 270 degrees and the window insets can be read; any failure falls back to 0.
 * With no application context, no toast is built and nothing is shown.
 */
package com.kr.libcommon.tools;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Insets;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextUtils;
import android.view.Display;
import android.view.DisplayCutout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.kr.libcommon.global.AppGlobals;
import com.kr.libcommon.manager.FontManager;

public class ToastUitl {

    private static final String TAG = "ToastUitl";

    private ToastUitl () {
    }

    /**
     * Returns a ready toast, or null when AppGlobals has no application; every caller then skips
     * show(). The activity is used only to measure the offset, while the toast itself is built on
     * the application context.
     */
    private static Toast initToast(CharSequence text, int duration) {
        // Stays 0 when the activity is dead or measuring throws, which leaves the toast at the
        // plain screen center.
        int xOffset = 0;
        Activity currentActivity = ApplicationHelper.getCurrentActivity();
        if (!ContextUtil.checkActivityDead(currentActivity)) {
            try {
                Display display = ((WindowManager) currentActivity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
                int rotation = display.getRotation();
                CpLogger.d(TAG, "rotation:" + rotation);
                xOffset = calculateCenterOffset(currentActivity, rotation);
                CpLogger.d(TAG, "toast xOffset:" + xOffset);
            } catch (Exception e) {
                CpLogger.e(TAG, e.getMessage());
            }
        }
        Application context = AppGlobals.getApplication();
        if (context == null) {
            CpLogger.e(TAG, "initToast context is null");
            return null;
        }
        Toast toast = Toast.makeText(context, text, duration);
        // A lookup result of 0 or less means the layout is absent, so the default view from
        // makeText is kept.
        int layoutId = ResourcesUtil.getLayoutId(context, "kr_toast_tips");
        if (layoutId > 0) {
            View customView = LayoutInflater.from(context).inflate(layoutId, null);
            if (customView != null) {
                toast.setView(customView);
                TextView textView = null;
                // If the text view id does not resolve, textView stays null, and both applyFont
                // and the null check below skip it.
                int idId = ResourcesUtil.getIdId(context, "tv_toast");
                if (idId > 0) {
                    textView = customView.findViewById(idId);
                }
                applyFont(textView);
                if (textView != null) {
                    textView.setText(text);
                }
            }
        }
        // Set last so it applies to whichever view, custom or default, the toast ended up with.
        toast.setGravity(Gravity.CENTER, xOffset, 0);
        return toast;
    }

    /**
     * 计算导航栏和刘海屏的中心点偏移量
     * @param activity Activity
     * @param rotation 屏幕旋转方向 (0=正常, 1=90度, 2=180度, 3=270度)
     * @return 需要的偏移量
     */
    private static int calculateCenterOffset(Activity activity, int rotation) {
        if (activity == null) {
            return 0;
        }
        // 只处理横屏方向
        if (rotation != Surface.ROTATION_90 && rotation != Surface.ROTATION_270) {
            return 0;
        }
        try {
            int cutoutLeftInset = 0;    // 左侧刘海高度
            int cutoutRightInset = 0;   // 右侧刘海高度
            int navBarLeftInset = 0;    // 左侧导航栏宽度
            int navBarRightInset = 0;   // 右侧导航栏宽度

            // Root insets are null until the decor view is attached to a window, and then no shift
            // is applied.
            WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
            if (insets == null) {
                CpLogger.d(TAG, "getRootWindowInsets is null");
                return 0;
            }
            // On API 30+ navigation bar insets are queried separately from the cutout, so the two
            // are summed without any subtraction.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // Android 11+ (API 30)
                Insets navBarInsets = insets.getInsets(WindowInsets.Type.navigationBars());
                navBarLeftInset = navBarInsets.left;
                navBarRightInset = navBarInsets.right;
                DisplayCutout cutout = insets.getDisplayCutout();
                if (cutout != null) {
                    cutoutLeftInset = cutout.getSafeInsetLeft();
                    cutoutRightInset = cutout.getSafeInsetRight();
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // Android 9+ (API 28)
                navBarLeftInset = insets.getSystemWindowInsetLeft();
                navBarRightInset = insets.getSystemWindowInsetRight();
                // On API 28-29 the cutout's safe insets are taken out of the system window insets,
                // clamped at 0, so the same pixels are not counted in both sums.
                DisplayCutout cutout = insets.getDisplayCutout();
                if (cutout != null) {
                    cutoutLeftInset = cutout.getSafeInsetLeft();
                    cutoutRightInset = cutout.getSafeInsetRight();
                    navBarLeftInset = Math.max(0, navBarLeftInset - cutoutLeftInset);
                    navBarRightInset = Math.max(0, navBarRightInset - cutoutRightInset);
                }
            } else {
                // Below API 28 there is no cutout API, so only system window insets count and both
                // cutout values stay 0.
                navBarLeftInset = insets.getSystemWindowInsetLeft();
                navBarRightInset = insets.getSystemWindowInsetRight();
            }
            // The returned offset halves each right-minus-left difference separately with integer
            // division. For example, cutout left 80, right 0 and nav left 0, right 120 gives -80/2
            // + 120/2 = -40 + 60 = 20. An odd difference loses its half pixel, e.g. 15/2 = 7.
            CpLogger.d(TAG, "cutout left:" + cutoutLeftInset +
                    " right:" + cutoutRightInset + " nav left:" +
                    navBarLeftInset + " right:" + navBarRightInset);
            // 计算中心点偏移: (右侧inset - 左侧inset) / 2
            return (cutoutRightInset - cutoutLeftInset) / 2 + (navBarRightInset - navBarLeftInset) / 2;
        } catch (Exception e) {
            // Any exception while reading insets yields 0, so a toast is still shown.
            CpLogger.e(TAG, "calculateCenterOffset error: " + e.getMessage());
            return 0;
        }
    }

    /**
     * Applies the FontManager typeface if one is loaded. A null typeface or null view is a no-op,
     * and any exception is only logged, so a font problem never stops a toast.
     */
    public static void applyFont(TextView tv) {
        try {
            Typeface typeface = FontManager.getTypeface();
            if (typeface == null) {
                return;
            }
            if (tv == null) {
                return;
            }
            tv.setTypeface(typeface);
        } catch (Exception e) {
            LogUtil.e(e);
        }
    }

    /**
     * Null or empty text is dropped before anything is posted; both construction and show() run on
     * the UI thread.
     */
    public static void showShort(CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        ThreadManager.runOnUiThread(() -> {
            Toast toast = initToast(text, Toast.LENGTH_SHORT);
            if (toast != null) {
                toast.show();
            }
        });
    }

    /**
     * The string id is resolved on the calling thread, while the text lookup runs later on the UI
     * thread. Unlike showShort, there is no empty-text check.
     */
    public static void showShortByRes(Context context, String resName) {
        int stringId = ResourcesUtil.getStringId(context, resName);
        ThreadManager.runOnUiThread(() -> {
            Toast toast = initToast(context.getResources().getText(stringId), Toast.LENGTH_SHORT);
            if (toast != null) {
                toast.show();
            }
        });
    }

    /**
     * Same flow as showShortByRes, with LENGTH_LONG.
     */
    public static void showLongByRes(Context context, String resName) {
        int stringId = ResourcesUtil.getStringId(context, resName);
        ThreadManager.runOnUiThread(() -> {
            Toast toast = initToast(context.getResources().getText(stringId), Toast.LENGTH_LONG);
            if (toast != null) {
                toast.show();
            }
        });
    }

    /**
     * Resolves the resource against the application held by AppGlobals.
     */
    public static void showShortByRes(String resName) {
        showShortByRes(AppGlobals.getApplication(), resName);
    }

    /**
     * Posts without an empty-text check; duration goes straight to Toast.makeText, normally
     * LENGTH_SHORT or LENGTH_LONG.
     */
    public static void show(CharSequence text, int duration) {
        ThreadManager.runOnUiThread(() -> {
            Toast toast = initToast(text, duration);
            if (toast != null) {
                toast.show();
            }
        });
    }
}
