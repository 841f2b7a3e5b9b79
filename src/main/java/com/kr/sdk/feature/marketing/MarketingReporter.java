/*
 * Sends a named event with optional params to AppsFlyer, Firebase and Facebook, each only when its
 * flag in the init result's client switch is on. report checks the name and the init result, then
 * calls each enabled channel in turn. Each channel catches its own Throwable, so one failing
 * channel does not stop the others. Firebase and Facebook receive the params as converted by
 * mapToBundle. AppsFlyer receives the map itself and first refreshes its additional data through
 * AppsFlyerManualSyncHelper.
 */
package com.kr.sdk.feature.marketing;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.appsflyer.AppsFlyerLib;
import com.appsflyer.attribution.AppsFlyerRequestListener;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.kr.libcommon.global.AppGlobals;
import com.kr.libcommon.tools.CpLogger;
import com.kr.libcommon.tools.EventsReportedUtil;
import com.kr.libcommon.tools.LogUtil;
import com.kr.sdk.entity.InitResult;
import com.kr.sdk.overseaslibrary.SDKInit;

import java.util.Map;
import java.util.Set;

public class MarketingReporter
{
    private static final String TAG = "MarketingReporter";

    /**
     * Created on the first Facebook report and reused after that.
     */
    private static AppEventsLogger sFacebookLogger;

    public static void report(String eventName)
    {
        // Uses no params and the SDK delivery sort.
        report(eventName, null, EventsReportedUtil.VALUE_DELIVER_SORT_SDK);
    }


    /**
     * deliverSort reaches only the AppsFlyer delivery callbacks. Empty event names are dropped.
     */
    public static void report(String eventName, Map<String, Object> params, int deliverSort)
    {
        // An empty or null name returns before any logging or channel call.
        if (TextUtils.isEmpty(eventName))
        {
            return;
        }

        InitResult initResult = SDKInit.getInstance().getInitResult();
        // Until init has produced a result with a client switch, events are dropped without
        // logging, because there is no way to know which channels are enabled.
        if (initResult == null || initResult.data == null
                || initResult.data.clientSwitch == null)
        {
            return;
        }
        CpLogger.i(TAG,
                "report eventName:" + eventName + " eventParams:"
                        + JSON.toJSONString(params)
        );
        // The three flags are checked separately, so one event can go to any mix of channels,
        // including none.
        InitResult.DataBean.ClientSwitch swithes = initResult.data.clientSwitch;
        if (swithes.marketAppsFlyer)
        {
            reportByAppsFlyer(eventName, params, deliverSort);
        }

        if (swithes.marketFirebase)
        {
            reportByFirebase(eventName, params);
        }

        if (swithes.marketFacebook)
        {
            reportByFacebook(eventName, params);
        }
    }

    private static void reportByFacebook(String eventName, Map<String, Object> params)
    {
        try
        {
            if (sFacebookLogger == null)
            {
                sFacebookLogger =
                        AppEventsLogger.newLogger(AppGlobals.getApplication());
            }
            // A null or empty params map gives an empty bundle, so the event is logged with no
            // parameters.
            Bundle bundle = mapToBundle(params);
            sFacebookLogger.logEvent(eventName, bundle);
            // This log is written once logEvent returns without throwing, not after any delivery
            // confirmation.
            CpLogger.i(TAG, "Report Facebook event:" + eventName + " done.");
        }
        catch (Throwable t)
        {
            CpLogger.e(TAG, t.getMessage());
        }
    }

    private static void reportByAppsFlyer(String eventName, Map<String, Object> params,
            final int deliverSort)
    {
        try
        {
            // Syncing first makes the additional data carry the current account id for this event.
            AppsFlyerManualSyncHelper.syncBeforeAppsFlyerEvent();

            // params go to AppsFlyer unconverted, so value types that mapToBundle would drop still
            // reach it.
            AppsFlyerLib.getInstance().logEvent(AppGlobals.getApplication(), eventName,
                    params, new AppsFlyerRequestListener()
                    {
                        @Override
                        public void onSuccess()
                        {
                            // The delivery outcome is recorded with the same deliverSort the caller
                            // gave.
                            EventsReportedUtil.getInstance()
                                    .firstdevice_deliver_succ("AppsFlyer", eventName,
                                            deliverSort);
                            CpLogger.i(TAG,
                                    "Report AppsFlyer event:" + eventName + " success.");
                        }

                        @Override
                        public void onError(int errorCode, String errorDesc)
                        {
                            EventsReportedUtil.getInstance()
                                    .firstdevice_deliver_fail("AppsFlyer", eventName,
                                            errorCode, errorDesc, deliverSort);
                            CpLogger.i(TAG,
                                    "Report AppsFlyer event:" + eventName + " error:"
                                            + "code=" + errorCode + " msg:" + errorDesc
                            );
                        }
                    }
            );
        }
        catch (Throwable t)
        {
            CpLogger.e(TAG, t.getMessage());
        }
    }

    private static void reportByFirebase(String eventName, Map<String, Object> params)
    {

        try
        {
            Bundle bundle = mapToBundle(params);
            FirebaseAnalytics.getInstance(AppGlobals.getApplication())
                    .logEvent(eventName, bundle);
            CpLogger.i(TAG, "Report Firebase event:" + eventName + " done.");
        }
        catch (Throwable t)
        {
            CpLogger.e(TAG, t.getMessage());
        }
    }

    /**
     * Copies entries into a Bundle by their runtime type, checking String, Integer, Long, Boolean,
     * Byte, Double, Float and Character in that order.
     */
    private static Bundle mapToBundle(Map<String, Object> params)
    {
        Bundle bundle = new Bundle();
        if (params != null && params.size() > 0)
        {
            Set<String> keys = params.keySet();
            for (String key : keys)
            {
                Object value = params.get(key);
                // Null values are skipped without a log, so the key is left out of the bundle.
                if (value == null)
                {
                    continue;
                }

                if (value instanceof String)
                {
                    bundle.putString(key, (String) value);
                }
                else if (value instanceof Integer)
                {
                    // Boxed numbers keep their own width: an Integer 5 goes in through putInt,
                    // while a Long 5L would go through putLong.
                    bundle.putInt(key, (Integer) value);
                }
                else if (value instanceof Long)
                {
                    bundle.putLong(key, (Long) value);
                }
                else if (value instanceof Boolean)
                {
                    bundle.putBoolean(key, (Boolean) value);
                }
                else if (value instanceof Byte)
                {
                    bundle.putByte(key, (Byte) value);
                }
                else if (value instanceof Double)
                {
                    bundle.putDouble(key, (Double) value);
                }
                else if (value instanceof Float)
                {
                    bundle.putFloat(key, (Float) value);
                }
                else if (value instanceof Character)
                {
                    bundle.putChar(key, (Character) value);
                }
                else
                {
                    // Other types are logged and left out, for example a Short, a List or a nested
                    // Map; the remaining entries are still copied.
                    LogUtil.e(TAG,
                            "Report param:" + key + " failed. No type match.");
                }
            }
        }
        return bundle;
    }
}
