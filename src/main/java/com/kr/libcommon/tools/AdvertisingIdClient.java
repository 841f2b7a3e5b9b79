package com.kr.libcommon.tools;

import android.content.Context;

import com.kr.sdk.tools.AdIdHelper;

/**
 * Holds the Google advertising id once it has been fetched. The lookup itself is AdIdHelper's
 * (Google's client, blocking), run here on the worker thread.
 */
public class AdvertisingIdClient {

    private static volatile String sGoogleAdid = "";

    private AdvertisingIdClient() {
    }

    /**
     * Fetches the advertising id on the worker thread and keeps it. A failed lookup keeps "".
     */
    public static void init(final Context context) {
        if (context == null) {
            return;
        }
        final Context appContext = context.getApplicationContext();
        ThreadManager.runOnWorkThread(() -> {
            String adid = AdIdHelper.getGAid(appContext);
            if (adid != null) {
                sGoogleAdid = adid;
            }
        });
    }

    /**
     * The fetched advertising id, or "" before init has finished or when the lookup failed.
     */
    public static String getGoogleAdid() {
        return sGoogleAdid;
    }
}
