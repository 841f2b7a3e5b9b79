// Shared by the analytics stand-ins (ThinkingData and the data SDK), which send nothing: the identity
// state both keep (a device id in the app's SharedPreferences, an account id, super properties) and
// the one JSON log line each record becomes.
package standin.analytics;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.UUID;

public final class TrackLog {
    private static final String KEY_DEVICE_ID = "device_id";

    private final String mTag;
    private final String mAppId;
    private final String mDeviceId;
    private final JSONObject mSuperProperties = new JSONObject();
    private String mAccountId;

    /** The device id is kept in the SharedPreferences file spName, made once per install. */
    public TrackLog(String tag, Context context, String spName, String appId) {
        mTag = tag;
        mAppId = appId;
        SharedPreferences sp = context.getSharedPreferences(spName, 0);
        String deviceId = sp.getString(KEY_DEVICE_ID, null);
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString();
            sp.edit().putString(KEY_DEVICE_ID, deviceId).apply();
        }
        mDeviceId = deviceId;
    }

    public String getDeviceId() {
        return mDeviceId;
    }

    public synchronized void setSuperProperties(JSONObject properties) {
        if (properties == null) {
            return;
        }
        try {
            putAll(properties, mSuperProperties);
        } catch (JSONException e) {
            Log.w(mTag, "setSuperProperties: " + e.getMessage());
        }
    }

    public synchronized void login(String accountId) {
        mAccountId = accountId;
        Log.i(mTag, "login " + accountId);
    }

    public synchronized void logout() {
        Log.i(mTag, "logout " + mAccountId);
        mAccountId = null;
    }

    /**
     * Logs one record: the super properties overlaid with properties, stamped with local time plus
     * timeOffset, and idKey (e.g. "#distinct_id") set to idValue.
     */
    public synchronized void record(String eventName, JSONObject properties, String firstCheckId, long timeOffset,
                                    String idKey, String idValue) {
        try {
            JSONObject props = new JSONObject(mSuperProperties.toString());
            if (properties != null) {
                putAll(properties, props);
            }
            JSONObject data = new JSONObject();
            data.put("#type", "track");
            data.put("#event_name", eventName);
            data.put("#time", System.currentTimeMillis() + timeOffset);
            data.put(idKey, idValue);
            data.put("#account_id", mAccountId);
            data.put("#first_check_id", firstCheckId);
            data.put("#app_id", mAppId);
            data.put("properties", props);
            Log.i(mTag, "track " + data);
        } catch (JSONException e) {
            Log.w(mTag, "track " + eventName + ": " + e.getMessage());
        }
    }

    private static void putAll(JSONObject from, JSONObject into) throws JSONException {
        Iterator<String> keys = from.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            into.put(key, from.get(key));
        }
    }
}
