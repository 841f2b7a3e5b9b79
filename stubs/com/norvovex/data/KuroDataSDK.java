// Stand-in for the data SDK (the data SDK is not part of this tree; it would upload to
// KR_DATA_HOST): sends nothing; it keeps the identity state (device id in the app's
// SharedPreferences, account id, super properties, time calibration) and logs every record it is
// given as one JSON line.
package com.norvovex.data;

import android.content.SharedPreferences;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class KuroDataSDK {
    private static final String TAG = "KuroDataSDK";
    private static final String SP_NAME = "kurodata_standin";
    private static final String KEY_DEVICE_ID = "device_id";

    private static final Map<String, KuroDataSDK> sInstances = new HashMap<>();
    /** Calibrated time minus local time, in ms. */
    private static volatile long sTimeOffset;

    public enum AutoTrackEventType {
        APP_INSTALL, APP_START, APP_END
    }

    private final KRConfig mConfig;
    private final String mDeviceId;
    private final JSONObject mSuperProperties = new JSONObject();
    private String mAccountId;

    private KuroDataSDK(KRConfig config) {
        mConfig = config;
        SharedPreferences sp = config.mContext.getSharedPreferences(SP_NAME, 0);
        String deviceId = sp.getString(KEY_DEVICE_ID, null);
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString();
            sp.edit().putString(KEY_DEVICE_ID, deviceId).apply();
        }
        mDeviceId = deviceId;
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

    public synchronized void setSuperProperties(JSONObject properties) {
        if (properties == null) {
            return;
        }
        try {
            Iterator<String> keys = properties.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                mSuperProperties.put(key, properties.get(key));
            }
        } catch (JSONException e) {
            Log.w(TAG, "setSuperProperties: " + e.getMessage());
        }
    }

    public void enableAutoTrack(List<AutoTrackEventType> eventTypeList) {
        Log.i(TAG, "enableAutoTrack " + eventTypeList);
    }

    public synchronized void login(String accountId) {
        mAccountId = accountId;
        Log.i(TAG, "login " + accountId);
    }

    public synchronized void logout() {
        Log.i(TAG, "logout " + mAccountId);
        mAccountId = null;
    }

    public void track(String eventName, JSONObject properties) {
        record(eventName, properties, null);
    }

    public void track(KRFirstEvent event) {
        record(event.mEventName, event.mProperties, event.mFirstCheckId);
    }

    public String getDeviceId() {
        return mDeviceId;
    }

    private synchronized void record(String eventName, JSONObject properties, String firstCheckId) {
        try {
            JSONObject props = new JSONObject(mSuperProperties.toString());
            if (properties != null) {
                Iterator<String> keys = properties.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    props.put(key, properties.get(key));
                }
            }
            JSONObject data = new JSONObject();
            data.put("#type", "track");
            data.put("#event_name", eventName);
            data.put("#time", System.currentTimeMillis() + sTimeOffset);
            data.put("#device_id", mDeviceId);
            data.put("#account_id", mAccountId);
            data.put("#first_check_id", firstCheckId);
            data.put("#app_id", mConfig.mAppId);
            data.put("properties", props);
            Log.i(TAG, "track " + data);
        } catch (JSONException e) {
            Log.w(TAG, "track " + eventName + ": " + e.getMessage());
        }
    }
}
