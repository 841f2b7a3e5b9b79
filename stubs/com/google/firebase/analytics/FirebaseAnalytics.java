// Stand-in for Firebase Analytics (an outside service that cannot be reached here): keeps the
// collection flag and consent it is given and writes each event to the log; events are dropped
// while collection is off.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.EnumMap;
import java.util.Map;

public final class FirebaseAnalytics {
    private static final String TAG = "FirebaseAnalytics";
    private static FirebaseAnalytics sInstance;

    public enum ConsentType {
        AD_STORAGE,
        ANALYTICS_STORAGE,
        AD_USER_DATA,
        AD_PERSONALIZATION
    }

    public enum ConsentStatus {
        GRANTED,
        DENIED
    }

    private final String mPackageName;
    private final Map<ConsentType, ConsentStatus> mConsent = new EnumMap<>(ConsentType.class);
    private boolean mCollectionEnabled = true;

    private FirebaseAnalytics(Context context) {
        mPackageName = context.getPackageName();
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new FirebaseAnalytics(context.getApplicationContext());
        }
        return sInstance;
    }

    public synchronized void setAnalyticsCollectionEnabled(boolean enabled) {
        mCollectionEnabled = enabled;
        Log.i(TAG, "setAnalyticsCollectionEnabled " + enabled);
    }

    public synchronized void setConsent(Map<ConsentType, ConsentStatus> consentSettings) {
        mConsent.putAll(consentSettings);
        Log.i(TAG, "setConsent " + mConsent);
    }

    public synchronized void logEvent(String name, Bundle params) {
        if (!mCollectionEnabled) {
            Log.i(TAG, "collection off, dropped event " + name);
            return;
        }
        Log.i(TAG, "logEvent " + name + " " + params + " package: " + mPackageName + " consent: " + mConsent);
    }
}
