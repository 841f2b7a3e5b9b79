package com.kr.libcommon.tools;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.kr.libcommon.model.ConfingInfo;
import com.kr.libcommon.model.RoleInfo;
import com.kr.libcommon.model.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Session state shared by the SDK modules: the game activity, the SDK's own activity, the logged-in
 * user's token, puid and info, the current role, and the request parameters built for the token.
 */
public class CommonManager {

    /**
     * SDK version reported in requests (sdkVersion, Kr-Version) and events.
     */
    private static final String VERSION_NAME = "1.0.0";

    private static volatile CommonManager sInstance;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private volatile Activity mGameActivity;
    private volatile Activity mSdkActivity;
    private volatile String mAccessToken = "";
    private volatile int mPuid;
    private volatile RoleInfo mRoleInfo;
    private volatile UserInfo mUserInfo;
    private volatile HashMap<String, Object> mGeneralParameters = new HashMap<>();

    private CommonManager() {
    }

    public static CommonManager getInstance() {
        if (sInstance == null) {
            synchronized (CommonManager.class) {
                if (sInstance == null) {
                    sInstance = new CommonManager();
                }
            }
        }
        return sInstance;
    }

    public Activity getGameActivity() {
        return mGameActivity;
    }

    public void setGameActivity(Activity activity) {
        mGameActivity = activity;
    }

    /**
     * Registers the SDK activity (KRCommonActivity) that is open now, so finishSDKActivity can
     * close it.
     */
    public void setSdkActivity(Activity activity) {
        mSdkActivity = activity;
    }

    /**
     * Finishes the registered SDK activity, if any is open, and forgets it.
     */
    public void finishSDKActivity() {
        Activity activity = mSdkActivity;
        mSdkActivity = null;
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    public Handler getMainHandler() {
        return mMainHandler;
    }

    public String getAccessToken() {
        return mAccessToken;
    }

    public void setAccessToken(String accessToken) {
        mAccessToken = accessToken;
    }

    public int getPuid() {
        return mPuid;
    }

    public void setPuid(int puid) {
        mPuid = puid;
    }

    public RoleInfo getRoleInfo() {
        return mRoleInfo;
    }

    public void setRoleInfo(RoleInfo roleInfo) {
        mRoleInfo = roleInfo;
    }

    public UserInfo getUserInfo() {
        return mUserInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        mUserInfo = userInfo;
    }

    public String getVERSION_NAME() {
        return VERSION_NAME;
    }

    /**
     * Keeps the common request parameters built for the current access token.
     */
    public void setGeneralParameters(HashMap<String, Object> generalParameters) {
        mGeneralParameters = generalParameters;
    }

    /**
     * Hosts whose pages get the session parameters (token, uid, game and device ids) added to
     * their URL: the hosts of the SDK's own servers in kr_sdk_config.json (KR_HOST,
     * KR_HOST_STANDBY, KR_PRIVACY_HOST, KR_PRIVACY_HOST_STANDBY). Empty values are left out.
     */
    public List<String> getWebViewUrlWhiteList() {
        ConfingInfo config = CommonUtils.getConfig();
        List<String> list = new ArrayList<>();
        addHost(list, config.getKr_host());
        addHost(list, config.getKrStandByHost());
        addHost(list, config.getKrPrivacyHost());
        addHost(list, config.getKrPrivacyHostStandby());
        return list;
    }

    private static void addHost(List<String> list, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        String host = Uri.parse(url).getHost();
        if (!TextUtils.isEmpty(host) && !list.contains(host)) {
            list.add(host);
        }
    }

    /**
     * Starts runnable on a new thread and returns that thread.
     */
    public Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable, "kr-common-thread");
        thread.start();
        return thread;
    }
}
