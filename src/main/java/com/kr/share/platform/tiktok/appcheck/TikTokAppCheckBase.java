/*
 * Checks whether the app named by getAppPackageName is installed, can be launched at a known
 * authorize activity, and carries the signature returned by getSignature. Subclasses supply only
 * those two strings. The Context given to the constructor is kept for package-manager and
 * signature lookups.
 */
package com.kr.share.platform.tiktok.appcheck;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.tiktok.open.sdk.core.utils.AppUtils;
import com.tiktok.open.sdk.core.utils.SignatureUtils;

public abstract class TikTokAppCheckBase implements ITikTokAppCheck {
    private final Context context;

    public TikTokAppCheckBase(Context context) {
        this.context = context;
    }

    @Override
    public boolean isAppInstalled() {
        // An empty name fails early, before any component is built.
        if (TextUtils.isEmpty(getAppPackageName())) {
            return false;
        }

        Intent intent = new Intent();
        intent.setComponent(
                new ComponentName(
                        getAppPackageName(),
                        AppUtils.INSTANCE.concatPackageAndClassPath(
                                getAppPackageName(),
                                "openauthorize.AwemeAuthorizedActivity")));

        // Null when no matching activity resolves; the activity must also be exported so that
        // another app can start it.
        ActivityInfo activityInfo =
                intent.resolveActivityInfo(
                        context.getPackageManager(), PackageManager.MATCH_DEFAULT_ONLY);
        return activityInfo != null
                && activityInfo.exported
                && SignatureUtils.INSTANCE.validateSign(
                        context, getAppPackageName(), getSignature());
    }
}
