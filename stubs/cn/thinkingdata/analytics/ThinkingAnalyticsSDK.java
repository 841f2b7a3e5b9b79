// Stand-in for the ThinkingData analytics SDK (an outside analytics service): sends nothing; it
// keeps the identity state (device id in the app's SharedPreferences, distinct id, account id,
// super properties, time calibration) and logs every record it is given as one JSON line.
package cn.thinkingdata.analytics;

import android.util.Log;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import standin.analytics.TrackLog;

public class ThinkingAnalyticsSDK {
    private static final String TAG = "ThinkingAnalyticsSDK";
    private static final String SP_NAME = "thinkingdata_standin";

    private static final Map<String, ThinkingAnalyticsSDK> sInstances = new HashMap<>();
    /** Calibrated time minus local time, in ms. */
    private static volatile long sTimeOffset;

    public enum AutoTrackEventType {
        APP_INSTALL, APP_START, APP_END
    }

    private final TrackLog mLog;
    private String mDistinctId;

    private ThinkingAnalyticsSDK(TDConfig config) {
        mLog = new TrackLog(TAG, config.mContext, SP_NAME, config.mAppId);
        mDistinctId = UUID.randomUUID().toString();
    }

    public static void enableTrackLog(boolean enable) {
        Log.i(TAG, "enableTrackLog " + enable);
    }

    /**
     * One instance per app id.
     */
    public static synchronized ThinkingAnalyticsSDK sharedInstance(TDConfig config) {
        ThinkingAnalyticsSDK sdk = sInstances.get(config.mAppId);
        if (sdk == null) {
            sdk = new ThinkingAnalyticsSDK(config);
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

    public synchronized void identify(String distinctId) {
        mDistinctId = distinctId;
        Log.i(TAG, "identify " + distinctId);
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

    public void track(ThinkingAnalyticsEvent event) {
        String firstCheckId = event instanceof TDFirstEvent ? ((TDFirstEvent) event).mFirstCheckId : null;
        record(event.mEventName, event.mProperties, firstCheckId);
    }

    public synchronized String getDistinctId() {
        return mDistinctId;
    }

    public String getDeviceId() {
        return mLog.getDeviceId();
    }

    private void record(String eventName, JSONObject properties, String firstCheckId) {
        mLog.record(eventName, properties, firstCheckId, sTimeOffset, "#distinct_id", getDistinctId());
    }
}
