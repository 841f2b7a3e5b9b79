// Stand-in for the Facebook Android SDK's FacebookSdk (an outside service that cannot be reached
// here): keeps the application id and the init flags it is given and logs each call.
package com.facebook;

import android.content.Context;
import android.util.Log;

public final class FacebookSdk {
    private static final String TAG = "FacebookSdk";

    private static volatile String sApplicationId;
    private static volatile boolean sInitialized;

    private FacebookSdk() {
    }

    public static void setApplicationId(String applicationId) {
        sApplicationId = applicationId;
    }

    /**
     * The stand-in's login and app events read the application id set here.
     */
    public static String getApplicationId() {
        return sApplicationId;
    }

    public static void sdkInitialize(Context context) {
        sInitialized = true;
        Log.i(TAG, "sdkInitialize appId: " + sApplicationId + " package: " + context.getPackageName());
    }

    public static boolean isInitialized() {
        return sInitialized;
    }

    public static void fullyInitialize() {
        Log.i(TAG, "fullyInitialize appId: " + sApplicationId);
    }

    public static void setAutoInitEnabled(boolean enabled) {
        Log.i(TAG, "setAutoInitEnabled " + enabled);
    }

    public static void setAutoLogAppEventsEnabled(boolean enabled) {
        Log.i(TAG, "setAutoLogAppEventsEnabled " + enabled);
    }

    public static void setAdvertiserIDCollectionEnabled(boolean enabled) {
        Log.i(TAG, "setAdvertiserIDCollectionEnabled " + enabled);
    }
}
