/*
 * Wraps Firebase Analytics and Messaging. Init stores both instances and starts an asynchronous
 * fetch of the FCM registration token, which is only written to Logcat. Events go to the stored
 * analytics instance, either with an empty Bundle or with one converted from JSON by Facebook's
 * converter, so Init must run before any logging.
 */
package com.misaza.appevent;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.facebook.internal.BundleJSONConverter;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;

import org.json.JSONObject;

public class XFirebaseEvent {
    private static FirebaseAnalytics m_firebaseLogger;
    private static FirebaseMessaging firebaseMessaging;

    public static void Init(Activity current) {
        m_firebaseLogger = FirebaseAnalytics.getInstance(current);
        firebaseMessaging = FirebaseMessaging.getInstance();
        GetFirebaseToken();
    }

    public static void LogAppEvent(String eventName) {
        Bundle bundle = new Bundle();
        // An empty Bundle sends the event with no parameters. No exception is caught here, unlike
        // in the parameter variant.
        m_firebaseLogger.logEvent(eventName, bundle);
    }

    public static void LogAppEventWithParameter(String eventName, String eventValueJson) {
        try {
            JSONObject json = new JSONObject(eventValueJson);
            Bundle bundle = BundleJSONConverter.convertToBundle(json);
            m_firebaseLogger.logEvent(eventName, bundle);
        } catch (Exception e) {
            Log.e("AppEvent", "FireBase Event Log failed ——>" + e.getMessage());
        }
    }

    /**
     * Needs firebaseMessaging set by Init. The token arrives later on the listener, so this method
     * returns nothing to the caller.
     */
    public static void GetFirebaseToken() {
        firebaseMessaging.getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(Task<String> task) {
                        // On failure the exception is logged as a warning and no token is logged.
                        if (!task.isSuccessful()) {
                            Log.w("XFirebaseEvent", "Fetching FCM registration token failed", task.getException());
                            return;
                        }
                        // Get new FCM registration token
                        String token = task.getResult();
                        Log.d("XFirebaseEvent", token);
                    }
                });
    }
}
