/*
 * Chooses between two web view activities, one with hardware acceleration and one without, and
 * hands the built Intent, carrying the current font settings, to a callback. The choice rests on a
 * static flag that a server switch can veto and that a stored web load error turns off.
 */
package com.kr.libcommon.tools;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.kr.libcommon.manager.FontManager;

import java.util.Objects;

public class HardwareAccHelper {
    private static boolean sHardwareAccEnable = true;

    private static boolean sServerHardwareAccEnable = true;

    public interface Callback {
        /**
         * 选取了合适的Activity
         * @param intent 待启动的Activity的intent
         */
        void onActivityPicked(Intent intent);
    }

    public static void pickActivity(Activity activity, final Callback callback) {
        if (null == activity) {
            return;
        }

        // A stored value equal to "WEB_IS_ERROR" turns acceleration off for the rest of the
        // process, or until setHardwareAccEnable runs again.
        String loadWebViewErr = SpUtils.getString("WEB_IS_ERROR", "");
        if(Objects.equals(loadWebViewErr, "WEB_IS_ERROR")) {
            sHardwareAccEnable = false;
        }

        Intent intent = null;
        // Both activity classes are looked up by name at run time; if the chosen one cannot be
        // loaded, the failure is logged and the callback is never called.
        try {
            Class<?> activityClass;
            if (sHardwareAccEnable) {
                activityClass = Class.forName("com.kr.sdk.web.KRWebViewActivity");
            } else {
                activityClass = Class.forName("com.kr.sdk.web.NoHardKRWebViewActivity");
            }
            intent = new Intent();
            intent.setClass(activity, activityClass);
            intent.putExtra("INTENT_FONT_PATH_TYPE", FontManager.getFontPathType());
            intent.putExtra("INTENT_FONT_PATH", FontManager.getFontPath());
        } catch (Throwable throwable) {
            Log.e("krsdk", "? "+ Log.getStackTraceString(throwable));
        }

        if (null == intent) {
            return;
        }

        if (null != callback) {
            callback.onActivityPicked(intent);
        }
    }


    public static void setHardwareAccEnable(boolean hardwareAccEnable) {
        // The server flag is read only here, so it must be set first: server false then set(true)
        // gives false, but set(true) then server false leaves true.
        sHardwareAccEnable = sServerHardwareAccEnable && hardwareAccEnable;
    }

    public static boolean isHardwareAccEnable() {
        return sHardwareAccEnable;
    }

    public static void setServerHardwareAccEnable(boolean serverHardwareAccEnable) {
        HardwareAccHelper.sServerHardwareAccEnable = serverHardwareAccEnable;
    }
}
