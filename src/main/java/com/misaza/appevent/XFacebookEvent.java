/*
 * Wraps the Facebook app-events logger. Init creates one logger from the activity, and both
 * logging methods send through it, catching any exception so that a failure is only written to
 * Logcat.
 */
package com.misaza.appevent;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.facebook.appevents.AppEventsLogger;
import com.facebook.internal.BundleJSONConverter;

import org.json.JSONObject;

public class XFacebookEvent {
    private static AppEventsLogger m_facebookLogger;

    public static void Init(Activity current) {
        Log.d("AppEvent", "Start init Facebook appevent");
        m_facebookLogger = AppEventsLogger.newLogger(current);
    }

    public static void LogAppEvent(String eventName) {
        try {
            m_facebookLogger.logEvent(eventName);
        } catch (Exception e) {
            Log.e("AppEvent", "facebook event log failed ——> " + e.getMessage());
        }
    }

    /**
     * Turns the JSON object into a Bundle with Facebook's internal converter. Invalid JSON is
     * caught and logged, and no event is sent.
     */
    public static void LogAppEventWithParameter(String eventName, String eventValueJson) { //加自定义参数
        try {
            JSONObject json = new JSONObject(eventValueJson);
            Bundle eventValue = BundleJSONConverter.convertToBundle(json);
            m_facebookLogger.logEvent(eventName, eventValue);
        } catch (Exception e) {
            Log.e("AppEvent", "facebook event log failed ——> " + e.getMessage());
        }
    }
}
