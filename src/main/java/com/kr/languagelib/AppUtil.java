package com.kr.languagelib;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.kr.libcommon.global.AppGlobals;

/**
 * Application access and the app's system settings page.
 */
public class AppUtil {

    private AppUtil() {
    }

    public static Application getApplication() {
        return AppGlobals.getApplication();
    }

    /**
     * Opens the system "App info" page of this app, where the user can grant permissions. A
     * context that is not an Activity starts it in a new task.
     */
    public static void showPermissionManagerPage(Context context) {
        if (context == null) {
            context = getApplication();
        }
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
