/*
 * Wraps ThinkingAnalyticsSDK as a holder-based singleton. init validates the shared config,
 * enables auto-tracking, identifies the user by the device id, calibrates time and reports success
 * or failure through EventsReportedUtil. Reporting calls are skipped until init succeeds, and
 * every SDK call catches and logs its exceptions. Properties with a non-empty "#first_check_id"
 * are sent as TDFirstEvent built from a copy of the properties.
 */
package com.kr.libcommon.report.thinkingdata;

import android.content.Context;
import android.text.TextUtils;

import cn.thinkingdata.analytics.TDConfig;
import cn.thinkingdata.analytics.TDFirstEvent;
import cn.thinkingdata.analytics.ThinkingAnalyticsEvent;
import cn.thinkingdata.analytics.ThinkingAnalyticsSDK;

import com.kr.libcommon.model.ConfingInfo;
import com.kr.libcommon.tools.CommonUtils;
import com.kr.libcommon.tools.CpLogger;
import com.kr.libcommon.tools.DeviceUtil;
import com.kr.libcommon.tools.EventsReportedUtil;
import com.kr.libcommon.tools.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Description：[ThinkingData-数据归因]
 */
public class ThinkingDataHelper {
    private final static String TAG = ThinkingDataHelper.class.getName();

    /**
     * Set to true only at the end of a successful init. Every public method except
     * setSuperProperties and the two id getters checks this flag first.
     */
    private boolean mIsAvailable = false;
    private ThinkingAnalyticsSDK mThinkingAnalyticsSDK;

    private ThinkingDataHelper(){}

    /**
     * The JVM loads InstanceHolder lazily and only once, which gives thread-safe lazy creation
     * without locking.
     */
    public static ThinkingDataHelper getInstance() {
        return InstanceHolder.sInstance;
    }

    /**
     * Each failure path calls reportInitFailed with a reason. Repeat calls after success return at
     * once and report nothing.
     */
    public void init(Context context, long ssDid, JSONObject superPropertyObj) {
        if(mIsAvailable){
            return;
        }
        if (context == null) {
            reportInitFailed("context is null!");
            return;
        }
        ConfingInfo configInfo = CommonUtils.getConfig();
        if(configInfo == null){
            reportInitFailed("plugin configJson is null!");
            return;
        }
        String teHost = configInfo.getKr_te_host();
        if (TextUtils.isEmpty(teHost)){
            reportInitFailed("teHost is empty!");
            return;
        }
        String teAppId = configInfo.getKr_te_appid();
        if (TextUtils.isEmpty(teAppId)){
            reportInitFailed("teAppId is empty!");
            return;
        }
        // Exceptions from the SDK setup are caught here and reported as init failures, so
        // mIsAvailable stays false.
        try {
            TDConfig config = TDConfig.getInstance(context, teAppId, teHost);
            config.setMutiprocess(true);
            boolean enableDebug = configInfo.isKr_te_debug_enable();
            ThinkingAnalyticsSDK.enableTrackLog(enableDebug);
            List<ThinkingAnalyticsSDK.AutoTrackEventType> eventTypeList =new ArrayList<>();
            eventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_INSTALL);
            eventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_START);
            eventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_END);
            mThinkingAnalyticsSDK = ThinkingAnalyticsSDK.sharedInstance(config);
            mThinkingAnalyticsSDK.setSuperProperties(superPropertyObj);
            mThinkingAnalyticsSDK.enableAutoTrack(eventTypeList);
            // Sets the SDK's distinct id to DeviceUtil's device id before any event can be
            // tracked.
            mThinkingAnalyticsSDK.identify(DeviceUtil.getDeviceID());
            if(ssDid > 0){
                ThinkingAnalyticsSDK.calibrateTime(ssDid);
            }
            mIsAvailable = true;
            // Runs only after mIsAvailable is set, so the success event is never sent for an
            // engine that is still unusable.
            EventsReportedUtil.getInstance().ss_init_succ();
        }catch (Exception e){
            LogUtil.e(e);
            reportInitFailed(e.getMessage());
        }
    }

    /**
     * Logs the message and reports a failure event with code -1 and the same message.
     */
    private void reportInitFailed(String msg) {
        LogUtil.openLog(msg);
        EventsReportedUtil.getInstance().shushu_init_fail(-1,msg);
    }

    public void loginSuccess(String uid) {
        if(!isAvailable()) return;
        try {
            mThinkingAnalyticsSDK.login(uid);
        }catch (Exception e){
            LogUtil.e(e);
        }
    }

    public void logout() {
        if(!isAvailable()) return;
        try {
            mThinkingAnalyticsSDK.logout();
        }catch (Exception e){
            LogUtil.e(e);
        }
    }

    public void report(String eventName, JSONObject propertyObj) {
        if(!isAvailable()) return;
        try {
            // An empty "#first_check_id" falls through to a plain track, and the key stays in the
            // payload.
            if(propertyObj != null && propertyObj.has("#first_check_id")){
                String firstCheckId = propertyObj.optString("#first_check_id");
                if(!TextUtils.isEmpty(firstCheckId)){
                    trackFirstEvent(eventName,propertyObj,firstCheckId);
                    return;
                }
            }
            mThinkingAnalyticsSDK.track(eventName,propertyObj);
        }catch (Exception e){
            LogUtil.e(e);
        }
    }

    private void trackFirstEvent(String eventName, JSONObject propertyObj,String firstCheckId) {
        try {
            // Works on a copy made through toString, so the caller's JSONObject keeps its
            // "#first_check_id"; this differs from KuroDataEngine.track, which edits the object it
            // is given.
            JSONObject data = new JSONObject(propertyObj.toString());
            data.remove("#first_check_id");
            TDFirstEvent event = new TDFirstEvent(eventName, data);
            event.setFirstCheckId(firstCheckId);
            mThinkingAnalyticsSDK.track(event);
        }catch (Exception e){
            CpLogger.e(TAG,"track error:" + e.getMessage());
        }
    }

    /**
     * Sends a ready-made event as is; no "#first_check_id" handling applies here.
     */
    public void report(ThinkingAnalyticsEvent event){
        if(!isAvailable()) return;
        try {
            mThinkingAnalyticsSDK.track(event);
        }catch (Exception e){
            LogUtil.e(e);
        }
    }

    public boolean isAvailable(){
        return mIsAvailable;
    }

    /**
     * This has no availability check. Before init the SDK field is null, and the resulting
     * exception is caught and logged.
     */
    public void setSuperProperties(JSONObject properties) {
        try {
            mThinkingAnalyticsSDK.setSuperProperties(properties);
        }catch (Exception e){
            LogUtil.e(e);
        }
    }

    /**
     * Before init this throws on the null SDK and returns "" after logging the exception.
     */
    public String getDistinctId() {
        try {
            return mThinkingAnalyticsSDK.getDistinctId();
        }catch (Exception e){
            LogUtil.e(e);
            return "";
        }
    }

    /**
     * DataTrackerHelper relies on this returning "" when the SDK is missing or throws, so it can
     * fall back to KuroData.
     */
    public String getSsDid(){
        try {
            return mThinkingAnalyticsSDK.getDeviceId();
        }catch (Exception e){
            LogUtil.e(e);
            return "";
        }
    }

    private static final class InstanceHolder {
        static final ThinkingDataHelper sInstance = new ThinkingDataHelper();
    }
}
