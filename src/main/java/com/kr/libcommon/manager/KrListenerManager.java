/*
 * Holds the game-side listeners for sharing, game window status and payment, and forwards each
 * event both to them and to SdkGlobalCallbackHelper. Each listener field has its own lock, held
 * while setting it and while calling it. Share results arrive through the internal listener built
 * in init, which also shows a toast on failure and reports share events through
 * EventsReportedUtil. Window and pay events arrive through the notify methods. The single instance
 * is created lazily through a holder class.
 */
package com.kr.libcommon.manager;

import android.app.Activity;

import com.kr.libcommon.global.AppGlobals;
import com.kr.libcommon.listener.IGameWindowStatusListener;
import com.kr.libcommon.listener.IPayListener;
import com.kr.libcommon.listener.IShareListener;
import com.kr.libcommon.listener.internal.IShareInternalListener;
import com.kr.libcommon.tools.CommonManager;
import com.kr.libcommon.tools.CpLogger;
import com.kr.libcommon.tools.EventsReportedUtil;
import com.kr.libcommon.tools.ResourcesUtil;
import com.kr.libcommon.tools.ThreadManager;
import com.kr.libcommon.tools.ToastUitl;
import com.kr.sdk.internal.SdkGlobalCallbackHelper;

/**
 * 管理cp回调监听
 */
public class KrListenerManager {
    private static final String TAG = "KrListenerManager";
    /**
     * Guards mIShareListener; the next two locks guard the window-status and pay listeners, so
     * different kinds of events never wait on each other's lock.
     */
    private final Object mLock = new Object();
    private final Object gameWindowStatusListenerLock = new Object();
    private final Object mPayListenerLock = new Object();
    private IShareListener mIShareListener;
    private IShareInternalListener mInternalShareListener;
    private IGameWindowStatusListener gameWindowStatusListener;
    private IPayListener mPayListener;

    private KrListenerManager() {
        // Builds the internal share listener in the constructor, so it already exists when
        // getInstance first returns.
        init();
    }

    private static final class InstanceHolder {
        static final KrListenerManager sInstance = new KrListenerManager();
    }

    public static KrListenerManager getInstance() {
        return InstanceHolder.sInstance;
    }

    private void init() {
        mInternalShareListener = new IShareInternalListener() {

            @Override
            public void onSuccess(int channel) {
                CpLogger.i(TAG, "callback cp share success, platform:" + channel);
                // The game listener is called while the lock is held, so setShareListener waits
                // until this callback has returned.
                synchronized (mLock) {
                    if (mIShareListener != null) {
                        mIShareListener.onSuccess(channel);
                    }
                }
                // 同步到新接口
                SdkGlobalCallbackHelper.callbackShareSuccess(channel);

                // 分享成功上报
                EventsReportedUtil.shareSucc(channel);
            }

            @Override
            public void onError(int channel, int code, String message) {

                Activity activity = CommonManager.getInstance().getGameActivity();
                // Without a game activity this returns at once, so no toast, game callback,
                // new-interface callback or failure report takes place.
                if (null==activity) return;

                // A not-installed error shows a message filled with the platform name, and that
                // toast call is made directly; any other code shows a generic failure toast posted
                // through ThreadManager.runOnUiThread.
                if (code == ERROR_CODE_NOT_INSTALL) {
                    ToastUitl.showShort(String.format(ResourcesUtil.getString(activity, "kr_core_app_not_install"), getSharePlatformName(channel)));
                } else {
                    ThreadManager.runOnUiThread(() -> {
                        ToastUitl.showShort(ResourcesUtil.getString(activity, "kr_core_share_fail"));
                    });
                }
                CpLogger.i(TAG, "callback cp share error, platform:" + channel + " code:" + code + " errorMsg:" + message);
                synchronized (mLock) {
                    if (mIShareListener != null) {
                        // The game listener receives only the channel and message; the numeric
                        // code goes to the failure report below.
                        mIShareListener.onError(channel, message);
                    }
                }
                // 同步到新接口
                SdkGlobalCallbackHelper.callbackShareFailed(channel, message);

                // 分享失败上报
                EventsReportedUtil.shareFail(channel,String.valueOf(code), message);
            }

            // Maps channel numbers 1 to 5 to platform names from resources; for example, 2 reads
            // kr_platform_facebook, and any other number gives an empty string, so the toast shows
            // no name.
            private String getSharePlatformName(int platform) {
                String strPlatformName = "";
                switch (platform) {
                    case 1:
                        strPlatformName = ResourcesUtil.getString(AppGlobals.getApplication(), "kr_platform_twitter");
                        break;
                    case 2:
                        strPlatformName = ResourcesUtil.getString(AppGlobals.getApplication(), "kr_platform_facebook");
                        break;
                    case 3:
                        strPlatformName = ResourcesUtil.getString(AppGlobals.getApplication(), "kr_platform_instagram");
                        break;
                    case 4:
                        strPlatformName = ResourcesUtil.getString(AppGlobals.getApplication(), "kr_platform_tiktok");
                        break;
                    case 5:
                        strPlatformName = ResourcesUtil.getString(AppGlobals.getApplication(), "kr_platform_kakao_story");
                        break;
                }
                return strPlatformName;
            }
        };
    }

    /**
     * 设置分享监听
     */
    public void setShareListener(IShareListener mIShareListener) {
        synchronized (mLock) {
            this.mIShareListener = mIShareListener;
        }
    }

    /**
     * 获取分享监听,用于分享成功或失败后的回调
     */
    public IShareInternalListener getInternalShareListener() {
        // Returns the same instance on every call; it is the entry point for share results.
        return mInternalShareListener;
    }

    public void setGameWindowStatusListener(IGameWindowStatusListener gameWindowStatusListener) {
        synchronized (gameWindowStatusListenerLock) {
            this.gameWindowStatusListener = gameWindowStatusListener;
        }
    }

    /**
     * GameFocusManagerV2 calls this with JSON such as {"status":"0"} when a flow starts covering
     * the game.
     */
    public void notifyGameWindowStatusChanged(String json) {
        CpLogger.i(TAG, "callback cp IGameWindowStatusListener.onChanged, json:" + json);
        synchronized (gameWindowStatusListenerLock) {
            if (gameWindowStatusListener != null) {
                gameWindowStatusListener.onChanged(json);
            }
        }
        // 同步到新接口
        SdkGlobalCallbackHelper.callbackGameWindowStatus(json);
    }

    public boolean hasGameWindowStatusListener() {
        return this.gameWindowStatusListener != null;
    }

    public void setPayListener(IPayListener payListener) {
        synchronized (mPayListenerLock) {
            // A null argument is ignored, so once a pay listener is set, this method cannot clear
            // it.
            if (payListener != null) {
                mPayListener = payListener;
            }
        }
    }

    public void notifyPaySuccess(String cpOrderId, String krOrderId, String orderInfo) {
        synchronized (mPayListenerLock) {
            if (mPayListener != null) {
                mPayListener.onSuccess(cpOrderId, krOrderId, orderInfo);
            }
        }
        // 同步到新接口
        SdkGlobalCallbackHelper.callbackPaySuccess(cpOrderId, krOrderId);
    }

    public void notifyPayFailed(String krOrderId, String errorMsg) {
        synchronized (mPayListenerLock) {
            if (mPayListener != null) {
                mPayListener.onFailed(krOrderId, errorMsg);
            }
        }
        // 同步到新接口
        SdkGlobalCallbackHelper.callbackPayFailed("", krOrderId, errorMsg);
    }
}
