/*
 * Wraps KuroDataSDK as a lazily created singleton. init reads host and app id from the shared
 * config, enables auto-tracking of install, start and end, and marks the engine available. login,
 * logout and track do nothing until init has succeeded. Events whose properties carry a non-empty
 * "#first_check_id" are sent as KRFirstEvent instead of plain events.
 */
package com.kr.libcommon.report.krdata;

import android.content.Context;
import android.text.TextUtils;

import com.kr.libcommon.model.ConfingInfo;
import com.kr.libcommon.tools.CommonUtils;
import com.kr.libcommon.tools.CpLogger;
import com.norvovex.data.KRConfig;
import com.norvovex.data.KRFirstEvent;
import com.norvovex.data.KuroDataSDK;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Description：[KuroData-数据上报引擎]
 */
public class KuroDataEngine {
    private final static String TAG = KuroDataEngine.class.getName();

    /**
     * The field is volatile so that the double-checked locking in getInstance never hands out a
     * partly constructed object.
     */
    private volatile static KuroDataEngine INSTANCE;

    private boolean mIsAvailable = false;
    private KuroDataSDK mKuroDataSDK;

    private KuroDataEngine(){}

    public static KuroDataEngine getInstance() {
        if (INSTANCE == null) {
            synchronized (KuroDataEngine.class) {
                if (INSTANCE == null) {
                    INSTANCE = new KuroDataEngine();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Returns this on success. It returns null both when init already succeeded and when any check
     * fails, so a caller cannot tell those cases apart from the return value alone.
     */
    public KuroDataEngine init(Context context, long ssDid, JSONObject properties) {
        if(mIsAvailable){
            return null;
        }
        if (context == null) {
            CpLogger.e(TAG,"context is null!");
            return null;
        }
        ConfingInfo configInfo = CommonUtils.getConfig();
        if(configInfo == null){
            CpLogger.e(TAG, "kr_sdk_config.json is null!!!");
            return null;
        }
        String krDataHost = configInfo.getKr_data_host();
        if (TextUtils.isEmpty(krDataHost)){
            CpLogger.e(TAG,"krDataHost is empty!");
            return null;
        }
        String krDataAppId = configInfo.getKr_data_appid();
        if (TextUtils.isEmpty(krDataAppId)){
            CpLogger.e(TAG,"krDataAppId is empty!");
            return null;
        }
        boolean isDebugEnable = configInfo.isKr_te_debug_enable();
        KRConfig config = KRConfig.getInstance(context, krDataAppId, krDataHost);
        // Multi-process mode is switched on because the config may be used from more than one
        // process of the app.
        config.setMutiprocess(true);
        KuroDataSDK.enableTrackLog(isDebugEnable);
        List<KuroDataSDK.AutoTrackEventType> eventTypeList = new ArrayList<>();
        eventTypeList.add(KuroDataSDK.AutoTrackEventType.APP_INSTALL);
        eventTypeList.add(KuroDataSDK.AutoTrackEventType.APP_START);
        eventTypeList.add(KuroDataSDK.AutoTrackEventType.APP_END);
        mKuroDataSDK = KuroDataSDK.sharedInstance(config);
        mKuroDataSDK.setSuperProperties(properties);
        mKuroDataSDK.enableAutoTrack(eventTypeList);
        // Only a positive ssDid is passed to calibrateTime; 0 or a negative value skips
        // calibration.
        if(ssDid > 0){
            KuroDataSDK.calibrateTime(ssDid);
        }
        // Set last, so any early return above leaves the engine unavailable and its tracking calls
        // as no-ops.
        mIsAvailable = true;
        return this;
    }

    public void login(String account) {
        if(!isAvailable()) return;
        if (mKuroDataSDK != null) {
            mKuroDataSDK.login(account);
        }
    }

    public void logout() {
        if(!isAvailable()) return;
        if (mKuroDataSDK != null) {
            mKuroDataSDK.logout();
        }
    }

    public void track(String eventName, JSONObject properties) {
        if(!isAvailable()) return;
        if(mKuroDataSDK != null){
            // An empty "#first_check_id" skips this branch, and the key is then sent along with
            // the plain event.
            if(properties != null && properties.has("#first_check_id")){
                String firstCheckId = properties.optString("#first_check_id");
                if(!TextUtils.isEmpty(firstCheckId)){
                    // Removes the key from the caller's own JSONObject, so an object reused later
                    // no longer carries it.
                    properties.remove("#first_check_id");
                    KRFirstEvent event = new KRFirstEvent(eventName,properties);
                    event.setFirstCheckId(firstCheckId);
                    mKuroDataSDK.track(event);
                    return;
                }
            }
            mKuroDataSDK.track(eventName, properties);
        }
    }

    public boolean isAvailable(){
        return mIsAvailable;
    }

    /**
     * Unlike login and track, this needs only an SDK instance and does not check the available
     * flag.
     */
    public void setSuperProperties(JSONObject properties) {
        if(mKuroDataSDK!= null){
            mKuroDataSDK.setSuperProperties(properties);
        }
    }

    /**
     * Returns "" before init, and also when the SDK throws; the error message is logged.
     */
    public String getDid() {
        try {
            if(mKuroDataSDK == null) {
                return "";
            }
            return mKuroDataSDK.getDeviceId();
        } catch (Exception e) {
            CpLogger.e(TAG, "getDid failed: " + e.getMessage());
            return "";
        }
    }
}
