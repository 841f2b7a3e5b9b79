package com.kr.libcommon.tools;

import android.content.Context;

import com.kr.languagelib.MultiLanguageUtil;
import com.kr.libcommon.eventreport.EventFileWorker;
import com.kr.libcommon.global.AppGlobals;
import com.kr.libcommon.model.EventsReportedResult;
import com.kr.libcommon.report.krdata.KuroDataEngine;
import com.kr.libcommon.report.thinkingdata.ThinkingDataHelper;
import com.kr.libnetwork.ApiResponse;
import com.kr.libnetwork.ApiService;
import com.kr.libnetwork.JsonCallback;
import com.kr.libnetwork.PostJsonRequest;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the SDK's analytics events. Each event is one JSON object: the public fields of
 * genPublicParams plus event_id, event_name, event_time (ms) and params (the event's own fields).
 * While EventsReportedUtil.canReportToServer() is false (protocol not agreed or SDK not
 * initialised) events go to the local EventFileWorker cache; reportCacheEvent sends that cache
 * later. Sending is a JSON POST of {"events":[...]} to EVENT_REPORT_PATH on the SDK host; a failed
 * post puts its events back into the cache. Events that may be reported also go to ThinkingData and
 * KuroData, which drop them while not initialised.
 */
public class CommonHttpApi {

    private static final String TAG = "CommonHttpApi";
    private static final String EVENT_REPORT_PATH = "/sdkcom/v2/event/report.lg";

    private static volatile CommonHttpApi sInstance;

    private volatile String mUserId = "";
    private EventFileWorker mEventFileWorker;

    private CommonHttpApi() {
    }

    public static CommonHttpApi getInstance() {
        if (sInstance == null) {
            synchronized (CommonHttpApi.class) {
                if (sInstance == null) {
                    sInstance = new CommonHttpApi();
                }
            }
        }
        return sInstance;
    }

    /**
     * The logged-in user's cuid, sent as user_id with every later event; "" after logout.
     */
    public void setUser_id(String userId) {
        mUserId = userId == null ? "" : userId;
    }

    /**
     * Reports one event. The event is built at once (so it carries the current public fields);
     * sending or caching happens on the worker thread, in call order.
     *
     * @param context   unused
     * @param eventId   numeric event id, as text
     * @param eventName event name
     * @param params    the event's own fields, or null
     */
    public void EventsReporte(Context context, String eventId, final String eventName, Map<String, Object> params) {
        final JSONObject properties = params == null ? new JSONObject() : new JSONObject(params);
        final JSONObject event = genPublicParams();
        try {
            event.put("event_id", eventId);
            event.put("event_name", eventName);
            event.put("event_time", System.currentTimeMillis());
            event.put("params", properties);
        } catch (JSONException e) {
            LogUtil.e(e);
            return;
        }
        final boolean canReport = canReportToServer();
        ThreadManager.runOnWorkThread(() -> {
            if (!canReport) {
                getEventFileWorker().appendEvent(event);
                return;
            }
            reportToTrackers(eventName, properties);
            send(Collections.singletonList(event));
        });
    }

    /**
     * Sends every cached event in one post and clears the cache; a failed post caches them again.
     */
    public void reportCacheEvent() {
        ThreadManager.runOnWorkThread(() -> {
            List<JSONObject> events = getEventFileWorker().getAllEvent(true);
            if (events.isEmpty()) {
                return;
            }
            LogUtil.d(TAG, "report " + events.size() + " cached events");
            send(events);
        });
    }

    /**
     * The fields every event carries, also used as the trackers' super properties.
     */
    public JSONObject genPublicParams() {
        JSONObject json = new JSONObject();
        try {
            json.put("game_id", ConfigManager.GetInstance().getGameID());
            json.put("pkg_id", ConfigManager.GetInstance().getPackageID());
            json.put("channel_id", ConfigManager.GetInstance().getChannelID());
            json.put("channel_op", ConfigManager.GetInstance().getChannelOp());
            json.put("pkg", AppGlobals.getApplication().getPackageName());
            json.put("did", DeviceUtil.getDeviceID());
            json.put("sdk_version", CommonManager.getInstance().getVERSION_NAME());
            json.put("game_version", CommonUtils.getAppVersionName());
            json.put("os", "Android");
            json.put("os_version", DeviceUtil.getVersionRelease());
            json.put("device_model", DeviceUtil.getPhoneModel());
            json.put("device_brand", DeviceUtil.getPhoneBrand());
            json.put("language", MultiLanguageUtil.getInstance().getLanguage());
            json.put("timezone", TimeUtil.getTimezoneForTracker());
            json.put("puid", CommonManager.getInstance().getPuid());
            json.put("user_id", mUserId);
        } catch (Exception e) {
            LogUtil.e(e);
        }
        return json;
    }

    /**
     * EventsReportedUtil's rule; false (cache the event) if it cannot be evaluated yet.
     */
    private boolean canReportToServer() {
        try {
            return EventsReportedUtil.getInstance().canReportToServer();
        } catch (Exception e) {
            LogUtil.e(e);
            return false;
        }
    }

    private void reportToTrackers(String eventName, JSONObject properties) {
        try {
            // Each tracker gets its own copy: KuroDataEngine removes keys from the object it is given.
            ThinkingDataHelper.getInstance().report(eventName, new JSONObject(properties.toString()));
            KuroDataEngine.getInstance().track(eventName, new JSONObject(properties.toString()));
        } catch (Exception e) {
            LogUtil.e(e);
        }
    }

    private void send(final List<JSONObject> events) {
        try {
            JSONObject body = new JSONObject();
            body.put("events", new JSONArray(events));
            PostJsonRequest<EventsReportedResult> request = ApiService.postJson(EVENT_REPORT_PATH);
            request.addParam(body);
            request.execute(new JsonCallback<EventsReportedResult>() {
                @Override
                public void onSuccess(ApiResponse<EventsReportedResult> response) {
                    EventsReportedResult result = response.body;
                    if (result.code != 0) {
                        // Refused by the server: sending the same events again would not help.
                        LogUtil.e(TAG, "event report refused, code " + result.code + ": " + result.msg);
                    }
                }

                @Override
                public void onError(ApiResponse<EventsReportedResult> response) {
                    LogUtil.e(TAG, "event report failed (" + response.status + "): " + response.message);
                    cache(events);
                }
            });
        } catch (Exception e) {
            LogUtil.e(e);
            cache(events);
        }
    }

    private void cache(List<JSONObject> events) {
        EventFileWorker worker = getEventFileWorker();
        for (JSONObject event : events) {
            worker.appendEvent(event);
        }
    }

    private synchronized EventFileWorker getEventFileWorker() {
        if (mEventFileWorker == null) {
            mEventFileWorker = new EventFileWorker();
        }
        return mEventFileWorker;
    }
}
