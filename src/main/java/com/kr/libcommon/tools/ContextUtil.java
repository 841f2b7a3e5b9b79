package com.kr.libcommon.tools;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

/**
 * Finds the Activity behind a Context and tells whether it is still usable.
 */
public class ContextUtil {

    private ContextUtil() {
    }

    /**
     * Unwraps ContextWrappers (for example a dialog's themed context) until an Activity is found.
     * Returns null for null or for a context with no Activity behind it.
     */
    public static Activity getActivityFromContext(Context context) {
        while (context != null) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            if (!(context instanceof ContextWrapper)) {
                return null;
            }
            Context base = ((ContextWrapper) context).getBaseContext();
            if (base == context) {
                return null;
            }
            context = base;
        }
        return null;
    }

    /**
     * True when the context has no Activity behind it, or that Activity is finishing or destroyed.
     */
    public static boolean checkActivityDead(Context context) {
        Activity activity = getActivityFromContext(context);
        if (activity == null) {
            return true;
        }
        return activity.isFinishing() || activity.isDestroyed();
    }
}
