// Stand-in for the AppsFlyer SDK (an outside service that cannot be reached here): keeps the dev
// key, customer user id, additional data and consent it is given and writes each start and event
// to the log, answering request listeners with success on the main thread (an error when no dev
// key was given). The deep link subscription is answered from the data URI of the activity passed
// to start, or from a URI a test hands to deliverDeepLinkForTest.
package com.appsflyer;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.appsflyer.attribution.AppsFlyerRequestListener;
import com.appsflyer.deeplink.DeepLinkListener;
import com.appsflyer.deeplink.DeepLinkResult;

import java.util.HashMap;
import java.util.Map;

public class AppsFlyerLib {
    private static final String TAG = "AppsFlyerLib";
    private static final String SDK_VERSION = "stand-in";
    private static final AppsFlyerLib sInstance = new AppsFlyerLib();

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private String mDevKey;
    private String mAppId;
    private String mCustomerUserId;
    private boolean mWaitForCustomerUserId;
    private Map<String, Object> mAdditionalData = new HashMap<>();
    private AppsFlyerConsent mConsent;
    private boolean mDebugLog;
    private Uri mLaunchUri;
    private DeepLinkListener mDeepLinkListener;

    private AppsFlyerLib() {
    }

    public static AppsFlyerLib getInstance() {
        return sInstance;
    }

    public String getSdkVersion() {
        return SDK_VERSION;
    }

    public synchronized void setDebugLog(boolean debugLog) {
        mDebugLog = debugLog;
    }

    public synchronized void waitForCustomerUserId(boolean wait) {
        mWaitForCustomerUserId = wait;
    }

    /**
     * The conversion listener is not kept: the stand-in has no attribution data to report.
     */
    public synchronized AppsFlyerLib init(String devKey, AppsFlyerConversionListener conversionListener, Context context) {
        mDevKey = devKey;
        Log.i(TAG, "init devKey: " + devKey + " package: " + context.getPackageName());
        return this;
    }

    public synchronized void setAppId(String appId) {
        mAppId = appId;
    }

    public synchronized void setConsentData(AppsFlyerConsent consent) {
        mConsent = consent;
        Log.i(TAG, "setConsentData " + consent);
    }

    public synchronized void setCustomerUserId(String customerUserId) {
        mCustomerUserId = customerUserId;
    }

    public synchronized void setCustomerIdAndLogSession(String customerUserId, Context context) {
        mCustomerUserId = customerUserId;
        Log.i(TAG, "session customerUserId: " + customerUserId + " package: " + context.getPackageName());
    }

    public synchronized void setAdditionalData(Map<String, Object> additionalData) {
        mAdditionalData = additionalData == null ? new HashMap<>() : new HashMap<>(additionalData);
    }

    public void start(Context context) {
        start(context, null, null);
    }

    /**
     * A null devKey keeps the one given to init. An activity's data URI is kept for the deep link
     * subscription.
     */
    public synchronized void start(Context context, String devKey, AppsFlyerRequestListener listener) {
        if (devKey != null) {
            mDevKey = devKey;
        }
        if (context instanceof Activity && ((Activity) context).getIntent() != null) {
            mLaunchUri = ((Activity) context).getIntent().getData();
        }
        Log.i(TAG, "start devKey: " + mDevKey + " appId: " + mAppId + " customerUserId: " + mCustomerUserId
                + " waitForCustomerUserId: " + mWaitForCustomerUserId + " consent: " + mConsent
                + " debugLog: " + mDebugLog);
        answer(listener);
    }

    public void logEvent(Context context, String eventName, Map<String, Object> eventValues) {
        logEvent(context, eventName, eventValues, null);
    }

    public synchronized void logEvent(Context context, String eventName, Map<String, Object> eventValues,
            AppsFlyerRequestListener listener) {
        Log.i(TAG, "logEvent " + eventName + " " + eventValues + " customerUserId: " + mCustomerUserId
                + " additionalData: " + mAdditionalData);
        answer(listener);
    }

    /**
     * Answered at once from the launch URI kept by start (NOT_FOUND when there is none).
     */
    public void subscribeForDeepLink(DeepLinkListener listener) {
        Uri launchUri;
        synchronized (this) {
            mDeepLinkListener = listener;
            launchUri = mLaunchUri;
        }
        final DeepLinkResult result = DeepLinkResult.fromUri(launchUri);
        mMainHandler.post(() -> listener.onDeepLinking(result));
    }

    /**
     * For tests: answers the current deep link subscription, if any, with a result made from uri,
     * as when the app is opened through a link.
     */
    public static void deliverDeepLinkForTest(Uri uri) {
        final DeepLinkListener listener;
        synchronized (sInstance) {
            listener = sInstance.mDeepLinkListener;
        }
        if (listener != null) {
            final DeepLinkResult result = DeepLinkResult.fromUri(uri);
            sInstance.mMainHandler.post(() -> listener.onDeepLinking(result));
        }
    }

    private void answer(AppsFlyerRequestListener listener) {
        if (listener == null) {
            return;
        }
        if (mDevKey == null || mDevKey.isEmpty()) {
            mMainHandler.post(() -> listener.onError(-1, "No dev key"));
        } else {
            mMainHandler.post(listener::onSuccess);
        }
    }
}
