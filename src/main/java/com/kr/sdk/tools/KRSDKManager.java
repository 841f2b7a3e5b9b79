/*
 * Holds process-wide SDK state in one shared instance: the game activity, a main-thread Handler,
 * listeners supplied by the game, the access and purchase tokens, and the login result, order,
 * role and GeeTest data. Other code reads and writes this state through plain getters and setters.
 * Several setters ignore null, and the token setters also ignore empty strings, so those values
 * can be replaced but not cleared. Notifications go first to the game's own listener, if one is
 * set, and then to SdkGlobalCallbackHelper. exitGame turns an exit request into a confirmation
 * dialog that reports the choice the same way.
 */
package com.kr.sdk.tools;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.kr.libcommon.dialog.KuroBaseDialog;
import com.kr.libcommon.listener.ICloseWebViewListener;
import com.kr.libcommon.listener.ICustomerServiceListener;
import com.kr.libcommon.listener.IExitListener;
import com.kr.libcommon.listener.IGetAppFlyersDeepLinkListener;
import com.kr.libcommon.listener.IInitListener;
import com.kr.libcommon.listener.ILoginListener;
import com.kr.libcommon.listener.ILogoutListener;
import com.kr.libcommon.listener.IProtocolListener;
import com.kr.libcommon.manager.GameFocusManagerV2;
import com.kr.libcommon.model.OrderInfo;
import com.kr.libcommon.model.RoleInfo;
import com.kr.libcommon.tools.CommonManager;
import com.kr.libcommon.tools.CpLogger;
import com.kr.libcommon.tools.EventsReportedUtil;
import com.kr.libcommon.tools.ThreadManager;
import com.kr.sdk.entity.KROrderInfo;
import com.kr.sdk.entity.LoginAccountResult;
import com.kr.sdk.internal.SdkGlobalCallbackHelper;
import com.kr.sdk.newwork.HttpsParam;
import com.kr.sdk.overseaslibrary.dialog.warning.WarningDialog;

import java.util.HashMap;

public class KRSDKManager {

    private static final String TAG = "KRSDKManager";

    /**
     * Created lazily by getInstance. The constructor is public, so an instance made with new would
     * not share this state.
     */
    private static KRSDKManager m_instance;

    //activity
    private Activity m_gameActivity;
    /**
     * Posts work to the main thread. It stays null only if getMainLooper returned null, so
     * getMainHandler can return null.
     */
    private Handler m_mainHandler;

    // protocol
    private IProtocolListener m_protocolListener;
    /**
     * Each listener field has its own lock object like this one. Its setter writes under the lock,
     * and the lock getter lets code elsewhere hold the same monitor while calling the listener, as
     * the notify methods and exitGame do here.
     */
    private final Object mProtocolListenerLock = new Object();

    //init
    private boolean m_isInit;
    private IInitListener m_initListener;
    private final Object mInitListenerLock = new Object();

    //login
    private String m_accessToken = "";
    private ILoginListener m_loginListener;
    private final Object mLoginListenerLock = new Object();

    //logout
    private ILogoutListener m_logoutListener;
    private final Object mLogoutListenerLock = new Object();

    // deeplink
    private IGetAppFlyersDeepLinkListener mGetDeepLinkListener;
    private final Object mDeeplinkListenerLock = new Object();

    //customer service
    private ICustomerServiceListener mCustomerServiceListener;
    private final Object mCsListenerLock = new Object();

    //exit
    private IExitListener m_exitGameListener;
    private final Object mExitGameListenerLock = new Object();
    // close web view
    private ICloseWebViewListener m_closeWebViewListener;
    private final Object mCloseWebViewListenerLock = new Object();

    //gee test
    private String m_geeTestResult;

    //order
    private OrderInfo m_orderInfo;
    private KROrderInfo m_kr_orderInfo;
    /**
     * A purchase token kept apart from m_accessToken. Null and empty values are ignored, so the
     * last non-empty token stays.
     */
    private String m_purchToekn;

    private boolean m_isLogin;

    /**
     * Source of getCuid and getPuid. setLoginAccountResult stores whatever it is given, including
     * null.
     */
    private LoginAccountResult loginAccountResult;

    //role
    private RoleInfo m_roleInfo;

    public KRSDKManager() {
        Looper looper = Looper.getMainLooper();
        if (null != looper) {
            m_mainHandler = new Handler(looper);
        }
    }

    /**
     * The first check skips the lock once the instance exists. The second check inside the lock
     * stops two threads that both passed the first check from each creating an instance.
     */
    public static KRSDKManager getInstance() {
        if (m_instance == null) {
            synchronized (KRSDKManager.class) {
                if (m_instance == null) {
                    m_instance = new KRSDKManager();
                }
            }
        }
        return m_instance;
    }

    public Handler getMainHandler() {
        return m_mainHandler;
    }

    public Activity getGameActivity() {
        return m_gameActivity;
    }

    /**
     * Accepts null. exitGame, ApiErrorInterceptor and EuropePrivacyHelper each check for a null
     * activity before using it.
     */
    public void setGameActivity(Activity activity) {
        m_gameActivity = activity;
    }

    public IProtocolListener getProtocolListener() {
        return m_protocolListener;
    }

    public void setProtocolListener(IProtocolListener listener) {
        synchronized (mProtocolListenerLock) {
            // A null listener is ignored, so an existing listener can be replaced but never
            // removed. The init, login, logout, exit and close-WebView setters follow the same
            // rule.
            if (listener != null) {
                m_protocolListener = listener;
            }
        }
    }

    public Object getProtocolListenerLock() {
        return mProtocolListenerLock;
    }

    public boolean isInit() {
        return m_isInit;
    }

    public IInitListener getInitListener() {
        return m_initListener;
    }

    public void setInitListener(IInitListener listener) {
        synchronized (mInitListenerLock) {
            if (listener != null) {
                m_initListener = listener;
            }
        }
    }

    public Object getInitListenerLock() {
        return mInitListenerLock;
    }

    //login
    public ILoginListener getiLoginListener() {
        return m_loginListener;
    }

    public void setiLoginListener(ILoginListener listener) {
        synchronized (mLoginListenerLock) {
            if (listener != null) {
                m_loginListener = listener;
            }
        }
    }

    public Object getLoginListenerLock() {
        return mLoginListenerLock;
    }

    //logout
    public ILogoutListener getLogoutListener() {
        return m_logoutListener;
    }

    public void setLogoutListener(ILogoutListener listener) {
        synchronized (mLogoutListenerLock) {
            if (listener != null) {
                m_logoutListener = listener;
            }
        }
    }

    public Object getLogoutListenerLock() {
        return mLogoutListenerLock;
    }

    public IExitListener getExitGameListener() {
        return m_exitGameListener;
    }

    public void setExitListener(IExitListener listener) {
        synchronized (mExitGameListenerLock) {
            if (listener != null) {
                m_exitGameListener = listener;
            }
        }
    }

    public ICloseWebViewListener getCloseWebViewListener() {
        return m_closeWebViewListener;
    }

    public void setCloseWebViewListener(ICloseWebViewListener closeWebViewListener) {
        synchronized (mCloseWebViewListenerLock) {
            if (closeWebViewListener != null) {
                m_closeWebViewListener = closeWebViewListener;
            }
        }
    }

    /**
     * The listener runs on the calling thread while its lock is held, then the global helper is
     * told. Both are notified when both exist.
     */
    public void notifyCloseWebViewListener() {
        CpLogger.i(TAG, "callback cp WebView close");
        synchronized (mCloseWebViewListenerLock) {
            // Reading under the setter's lock stops a concurrent replacement from happening
            // mid-call.
            if (m_closeWebViewListener != null) {
                m_closeWebViewListener.onWebViewCloseCB();
            }
        }

        SdkGlobalCallbackHelper.callbackWebViewClose();
    }

    public Object getCloseWebViewListenerLock() {
        return mCloseWebViewListenerLock;
    }

    public Object getExitGameListenerLock() {
        return mExitGameListenerLock;
    }

    //role
    public RoleInfo getRoleInfo() {
        return m_roleInfo;
    }

    public void setRoleInfo(RoleInfo roleInfo) {
        if (null != roleInfo) {
            m_roleInfo = roleInfo;
        }
    }

    // kr token
    public void setKrToken(String accessToken) {
        // Null or empty tokens are ignored and the previous token stays in force. Use cleanKrToken
        // to reset it.
        if (null == accessToken) {
            return;
        }
        if (accessToken.isEmpty()) {
            return;
        }
        m_accessToken = accessToken;
        // Besides being cached here, the token is pushed to CommonManager twice: as the access
        // token, and as the only entry of the map packed into general request parameters.
        CommonManager.getInstance().setAccessToken(m_accessToken);
        HashMap<String, Object> httpParams = new HashMap<>();
        httpParams.put("access_token", accessToken);
        HashMap<String, Object> generalParams = HttpsParam.packHttpParams(httpParams);
        CommonManager.getInstance().setGeneralParameters(generalParams);
    }

    public String getKrToken() {
        return m_accessToken;
    }

    /**
     * Resets to the empty string, matching the initial value, so getKrToken never returns null.
     */
    public void cleanKrToken() {
        m_accessToken = "";
        CommonManager.getInstance().setAccessToken("");
    }

    //gee test
    public String getGeeTestResult() {
        return m_geeTestResult;
    }

    public void setGeeTestResult(String result) {
        m_geeTestResult = result;
    }

    //金额
    public OrderInfo getOrderInfo() {
        return m_orderInfo;
    }

    /**
     * A null order is ignored, so the last non-null order stays available.
     */
    public void setOrderInfo(OrderInfo info) {
        if (null != info) {
            this.m_orderInfo = info;
        }
    }

    //kr 金额
    public void setKrOrderInfo(KROrderInfo orderInfo) {
        if (null != orderInfo) {
            m_kr_orderInfo = orderInfo;
        }
    }

    public KROrderInfo getKrOrderInfo() {
        return m_kr_orderInfo;
    }

    public String getPurchToekn() {
        return m_purchToekn;
    }

    /**
     * Same null and empty filtering as setKrToken, but nothing is forwarded to CommonManager.
     */
    public void setPurchToekn(String accessToken) {
        if (null == accessToken) {
            return;
        }
        if (accessToken.isEmpty()) {
            return;
        }
        m_purchToekn = accessToken;
    }

    public LoginAccountResult getLoginAccountResult() {
        return loginAccountResult;
    }

    public void setLoginAccountResult(LoginAccountResult model) {
        this.loginAccountResult = model;
    }

    public boolean isLogin() {
        return m_isLogin;
    }

    public void setLogin(boolean m_isLogin) {
        this.m_isLogin = m_isLogin;
    }

    public String getCuid() {
        String cuid = "";
        // Falls back to an empty string when there is no login result or it has no data.
        if (loginAccountResult != null && loginAccountResult.getData() != null) {
            return loginAccountResult.getData().getCuid();
        }
        return cuid;
    }

    public int getPuid() {
        int puid = 0;
        // Falls back to 0 under the same conditions as getCuid.
        if (loginAccountResult != null && loginAccountResult.getData() != null) {
            return loginAccountResult.getData().getId();
        }
        return puid;
    }

    // deeplink
    public void setGetDeepLinkListener(IGetAppFlyersDeepLinkListener listener) {
        // Unlike most setters here, null is stored, which removes the listener.
        synchronized (mDeeplinkListenerLock) {
            mGetDeepLinkListener = listener;
        }
    }

    public IGetAppFlyersDeepLinkListener getGetDeepLinkListener() {
        return mGetDeepLinkListener;
    }

    public Object getDeeplinkListenerLock() {
        return mDeeplinkListenerLock;
    }

    // customer service
    public ICustomerServiceListener getCustomerServiceListener() {
        return mCustomerServiceListener;
    }

    public void setCustomerServiceListener(ICustomerServiceListener listener) {
        synchronized (mCsListenerLock) {
            // Null is accepted here too and clears the listener.
            this.mCustomerServiceListener = listener;
        }
    }

    public void notifyCustomerServiceUnreadMessageUpdate(int count) {
        // The cuid is read before the lock is taken. The listener and the global helper both
        // receive the same cuid and count.
        String cuid = KRSDKManager.getInstance().getCuid();

        synchronized (mCsListenerLock) {
            if (mCustomerServiceListener != null) {
                mCustomerServiceListener.onUnreadMessageUpdate(cuid, count);
            }
        }

        SdkGlobalCallbackHelper.callbackCustomerServiceUnreadMsg(cuid, count);
    }

    public Object getCsListenerLock() {
        return mCsListenerLock;
    }

    //退出游戏
    public void exitGame() {
        // The work is posted to the UI thread because it builds and shows a dialog. The lambda and
        // the button handlers read the fields through the captured instance.
        final KRSDKManager instance = KRSDKManager.this;
        ThreadManager.runOnUiThread(() -> {
            if (instance.m_gameActivity != null) {
                // Raises the focus business count while the dialog is up. Each button handler
                // lowers it once with the same "ExitGame" key, so the count stays balanced.
                GameFocusManagerV2.getInstance().increaseBizCount("ExitGame");
                new WarningDialog(instance.m_gameActivity)
                        .setTitleResId("kr_tips")
                        .setMessageResId("kr_sure_exit_game")
                        .setNegativeBtnResId("kr_cancel")
                        .setPositiveBtnResId("kr_confirm")
                        .setOnBtnClickListener(new WarningDialog.OnBtnClickListener() {
                            @Override
                            public void onNegativeBtnClick(KuroBaseDialog dialog) {
                                CpLogger.i(TAG, "callback cp exit game failed: cancel");
                                // Cancel reports onFailed("cancel") to the game listener under its
                                // lock, then dismisses the dialog, records the cancel event and
                                // tells the global helper.
                                synchronized (instance.mExitGameListenerLock) {
                                    if (instance.m_exitGameListener != null) {
                                        instance.m_exitGameListener.onFailed("cancel");
                                    }
                                }
                                dialog.dismiss();
                                EventsReportedUtil.getInstance().gameExitShowCancel();
                                SdkGlobalCallbackHelper.callbackExitGameCancel();
                                GameFocusManagerV2.getInstance().decreaseBizCount("ExitGame");
                            }

                            @Override
                            public void onPositiveBtnClick(KuroBaseDialog dialog) {
                                // Confirm does not end the process here. It only reports success
                                // to the game listener and the global helper after dismissing the
                                // dialog.
                                EventsReportedUtil.getInstance().gameExitShowExit();
                                CpLogger.i(TAG, "callback cp exit game success");
                                GameFocusManagerV2.getInstance().decreaseBizCount("ExitGame");
                                dialog.dismiss();
                                synchronized (instance.mExitGameListenerLock) {
                                    if (instance.m_exitGameListener != null) {
                                        instance.m_exitGameListener.onSuccess();
                                    }
                                }
                                SdkGlobalCallbackHelper.callbackExitGameSuccess();
                            }
                        })
                        .show();
                // Recorded as soon as the dialog is shown, before either button is pressed.
                EventsReportedUtil.getInstance().gameExitShow();
            } else {
                // With no activity, no dialog can be shown. If a global callback is registered it
                // is told the exit succeeded; otherwise the process is ended at once with
                // System.exit(0).
                if (SdkGlobalCallbackHelper.hasCallback()) {
                    SdkGlobalCallbackHelper.callbackExitGameSuccess();
                } else {
                    System.exit(0);
                }
            }
        });

    }

}
