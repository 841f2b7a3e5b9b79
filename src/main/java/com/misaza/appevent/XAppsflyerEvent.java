/*
 * Wraps the AppsFlyer SDK. Init reads the dev key from the app's manifest meta-data, then sets up
 * and starts the shared SDK instance, and stores the logger, application context and activity in
 * static fields. SetCustomerUserId replaces a placeholder ID. Both logging methods reapply the
 * stored ID before sending through the stored logger, so Init must complete before any other call.
 */
package com.misaza.appevent;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class XAppsflyerEvent {

    private static AppsFlyerLib m_appsflyerLogger;
    private static String m_deviceId;
    private static Context m_context;

    private static Activity mainActivity;

    public static void Init(Activity mainActivity) {//插件初始化
        XAppsflyerEvent.mainActivity = mainActivity;
        Log.d("AppEvent", "Start init Appsflyer");
        //去Mainfest里获取appsflyer 的devkey
        ApplicationInfo ai = null;
        try {
            ai = mainActivity.getPackageManager().getApplicationInfo(mainActivity.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("AppEvent", "XAppsflyer Event init failed --> " + e.getMessage());
        }
        // If the meta-data lookup failed, setup stops here and the logger and context fields stay
        // unset.
        if (ai == null) return;
        m_context = mainActivity.getApplicationContext();
        String appsflyerDevKey = ai.metaData.getString("appsflyerDevKey");
        // Tells the SDK to hold back its launch data until a customer user ID is supplied, which
        // SetCustomerUserId later does.
        AppsFlyerLib.getInstance().waitForCustomerUserId(true);
        m_appsflyerLogger = AppsFlyerLib.getInstance().init(appsflyerDevKey, null, m_context);
        m_appsflyerLogger.setAppId(mainActivity.getPackageName());
        m_appsflyerLogger.start(m_context);
        // This placeholder is non-empty, so the logging methods pass it to the SDK as the customer
        // ID until SetCustomerUserId supplies a real one.
        m_deviceId = "Before_BDC_INITED";

        Log.d("AppEvent", "Appsflyer Inited");
    }

    /**
     * Null or empty IDs are ignored and the previous ID is kept. Otherwise the ID is stored for
     * later events and handed to the SDK together with a session log.
     */
    public static void SetCustomerUserId(String deviceId) {
        if (deviceId != null && !deviceId.isEmpty()) {
            m_deviceId = deviceId;
            AppsFlyerLib.getInstance().setCustomerIdAndLogSession(deviceId, mainActivity.getApplicationContext());
        }
    }

    public static void LogAppEvent(String eventName) {
        if (m_deviceId != null && !m_deviceId.isEmpty()) {
            AppsFlyerLib.getInstance().setCustomerUserId(m_deviceId);
        }
        Map<String, Object> eventValue = new HashMap<String, Object>();
        Log.d("AFEvent", "LogAppEvent: " +m_deviceId  +"-" +eventName);

        m_appsflyerLogger.logEvent(m_context, eventName, eventValue); //第三个参数是payload
    }

    /**
     * Copies each top-level JSON key into the payload map, with values kept as org.json objects,
     * so a nested object stays a JSONObject. Malformed JSON lands in the catch block and no event
     * is sent.
     */
    public static void LogAppEventWithParameter(String eventName, String eventValueJson) { //加个自定义payload
        if (m_deviceId != null && !m_deviceId.isEmpty()) {
            AppsFlyerLib.getInstance().setCustomerUserId(m_deviceId);
        }
        try {
            JSONObject eventValueJsonObj = new JSONObject(eventValueJson);
            Map<String, Object> eventValue = new HashMap<String, Object>();
            Iterator<String> iterator = eventValueJsonObj.keys();
            while (iterator.hasNext()) {
                String key = String.valueOf(iterator.next());
                eventValue.put(key, eventValueJsonObj.get(key));
            }
            // 配置 Log
            Log.d("AFEvent", "LogAppEvent: " +m_deviceId  +"-" + eventName + "-" + eventValueJson);
            m_appsflyerLogger.logEvent(m_context, eventName, eventValue);
        } catch (Exception e) {
            Log.e("AppEvent", "Appsflyer event log failed ——> " + e.getMessage());
        }
    }

    /**
     * Returns a conversion listener whose four callbacks ignore the data they receive.
     */
    private static AppsFlyerConversionListener GetConversionListener() {
        return new AppsFlyerConversionListener() {
            @Override
            public void onConversionDataSuccess(Map<String, Object> map) {
            }

            @Override
            public void onConversionDataFail(String s) {
            }

            @Override
            public void onAppOpenAttribution(Map<String, String> map) {
            }

            @Override
            public void onAttributionFailure(String s) {
            }
        };
    }
}
