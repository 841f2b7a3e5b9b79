// Stand-in for the data SDK (the data SDK is not part of this tree; it would upload to
// KR_DATA_HOST): sends nothing; it keeps the identity state (device id in the app's
// SharedPreferences, account id, super properties, time calibration) and logs every record it is
// given as one JSON line.
package com.norvovex.data;

import android.util.Log;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.analytics.TrackLog;

public class KuroDataSDK {
    private static final String TAG = "KuroDataSDK";
    private static final String SP_NAME = "kurodata_standin";

    private static final Map<String, KuroDataSDK> sInstances = new HashMap<>();
    /** Calibrated time minus local time, in ms. */
    private static volatile long sTimeOffset;

    public enum AutoTrackEventType {
        APP_INSTALL, APP_START, APP_END
    }

    private final TrackLog mLog;

    private KuroDataSDK(KRConfig config) {
        mLog = new TrackLog(TAG, config.mContext, SP_NAME, config.mAppId);
    }

    public static void enableTrackLog(boolean enable) {
        Log.i(TAG, "enableTrackLog " + enable);
    }

    /**
     * One instance per app id.
     */
    public static synchronized KuroDataSDK sharedInstance(KRConfig config) {
        KuroDataSDK sdk = sInstances.get(config.mAppId);
        if (sdk == null) {
            sdk = new KuroDataSDK(config);
            sInstances.put(config.mAppId, sdk);
            Log.i(TAG, "sharedInstance appId: " + config.mAppId + " serverUrl: " + config.mServerUrl
                    + " mutiprocess: " + config.mMutiprocess);
        }
        return sdk;
    }

    /**
     * Later records carry timestamps shifted to this time base.
     */
    public static void calibrateTime(long timestamp) {
        sTimeOffset = timestamp - System.currentTimeMillis();
        Log.i(TAG, "calibrateTime " + timestamp);
    }

    public void setSuperProperties(JSONObject properties) {
        mLog.setSuperProperties(properties);
    }

    public void enableAutoTrack(List<AutoTrackEventType> eventTypeList) {
        Log.i(TAG, "enableAutoTrack " + eventTypeList);
    }

    public void login(String accountId) {
        mLog.login(accountId);
    }

    public void logout() {
        mLog.logout();
    }

    public void track(String eventName, JSONObject properties) {
        record(eventName, properties, null);
    }

    public void track(KRFirstEvent event) {
        record(event.mEventName, event.mProperties, event.mFirstCheckId);
    }

    public String getDeviceId() {
        return mLog.getDeviceId();
    }

    private void record(String eventName, JSONObject properties, String firstCheckId) {
        mLog.record(eventName, properties, firstCheckId, sTimeOffset, "#device_id", mLog.getDeviceId());
    }
}
