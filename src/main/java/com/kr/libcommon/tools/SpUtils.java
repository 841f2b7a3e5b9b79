package com.kr.libcommon.tools;

import android.content.SharedPreferences;

/**
 * Static access to the SDK's one app-wide preferences file. Values are written with apply(), so
 * they are readable at once and reach the disk shortly after.
 */
public class SpUtils {

    private static final String SP_NAME = "kr_sdk_sp";

    private SpUtils() {
    }

    private static SharedPreferences getSp() {
        return SpInstance.getInstance().getSp(SP_NAME);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return getSp().getBoolean(key, defValue);
    }

    public static String getString(String key, String defValue) {
        return getSp().getString(key, defValue);
    }

    /**
     * Reads key with the type of defValue (String, Boolean, Integer, Long or Float) and returns
     * defValue when the key is absent. Any other type of defValue is returned as it is.
     */
    public static Object getValue(String key, Object defValue) {
        SharedPreferences sp = getSp();
        if (defValue instanceof String) {
            return sp.getString(key, (String) defValue);
        } else if (defValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defValue);
        } else if (defValue instanceof Integer) {
            return sp.getInt(key, (Integer) defValue);
        } else if (defValue instanceof Long) {
            return sp.getLong(key, (Long) defValue);
        } else if (defValue instanceof Float) {
            return sp.getFloat(key, (Float) defValue);
        }
        return defValue;
    }

    /**
     * Stores value under key as a String, Boolean, Integer, Long or Float. A null value removes
     * the key; any other type is logged and not stored.
     */
    public static void putValue(String key, Object value) {
        SharedPreferences.Editor editor = getSp().edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            LogUtil.e("SpUtils", "unsupported value type for " + key + ": " + value.getClass().getName());
            return;
        }
        editor.apply();
    }
}
