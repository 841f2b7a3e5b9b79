// Stand-in for the Facebook Android SDK's JSON-to-Bundle helper (the SDK is not on the class path
// here): turns a JSON object into a Bundle, key by key.
package com.facebook.internal;

import android.os.Bundle;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

public class BundleJSONConverter {

    /**
     * Booleans, ints, longs, doubles and strings keep their type, objects become nested Bundles and
     * arrays become string arrays; JSON null values are skipped. Any other value throws.
     */
    public static Bundle convertToBundle(JSONObject jsonObject) throws JSONException {
        Bundle bundle = new Bundle();
        Iterator<String> keys = jsonObject.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = jsonObject.get(key);
            if (value == JSONObject.NULL) {
                continue;
            }
            if (value instanceof Boolean) {
                bundle.putBoolean(key, (Boolean) value);
            } else if (value instanceof Integer) {
                bundle.putInt(key, (Integer) value);
            } else if (value instanceof Long) {
                bundle.putLong(key, (Long) value);
            } else if (value instanceof Double) {
                bundle.putDouble(key, (Double) value);
            } else if (value instanceof String) {
                bundle.putString(key, (String) value);
            } else if (value instanceof JSONObject) {
                bundle.putBundle(key, convertToBundle((JSONObject) value));
            } else if (value instanceof JSONArray) {
                JSONArray array = (JSONArray) value;
                String[] strings = new String[array.length()];
                for (int i = 0; i < array.length(); i++) {
                    strings[i] = array.getString(i);
                }
                bundle.putStringArray(key, strings);
            } else {
                throw new IllegalArgumentException("Unsupported type: " + value.getClass());
            }
        }
        return bundle;
    }
}
