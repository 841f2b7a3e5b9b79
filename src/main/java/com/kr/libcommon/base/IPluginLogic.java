/*
 * Declares the operations an SDK plugin implementation exposes to the host game: account actions
 * (init, login, logout, pay, product query), web views and announcements, sharing, event upload,
 * customer service, QR scanning, and forwarding of Activity and Application lifecycle callbacks.
 * Most actions return void, so their results can only come back through callbacks, either passed
 * directly (queryProduct, getSharePlatform, openPostWebView, callKRPluginAsync) or registered
 * beforehand with the setXxxListener methods. The lifecycle methods mirror the Activity callbacks
 * they are named after and take the Context they come from.
 */
package com.kr.libcommon.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.kr.libcommon.constants.FontPathType;
import com.kr.libcommon.listener.ICloseWebViewListener;
import com.kr.libcommon.listener.ICustomerServiceListener;
import com.kr.libcommon.listener.IExitListener;
import com.kr.libcommon.listener.IGameWindowStatusListener;
import com.kr.libcommon.listener.IGetAppFlyersDeepLinkListener;
import com.kr.libcommon.listener.IGetSharePlatformListener;
import com.kr.libcommon.listener.IInitListener;
import com.kr.libcommon.listener.ILogCallback;
import com.kr.libcommon.listener.ILoginListener;
import com.kr.libcommon.listener.ILogoutListener;
import com.kr.libcommon.listener.IOpenPostWebViewListener;
import com.kr.libcommon.listener.IPayListener;
import com.kr.libcommon.listener.IProtocolListener;
import com.kr.libcommon.listener.IQueryProductListener;
import com.kr.libcommon.listener.IShareListener;
import com.kr.libcommon.listener.IinitializePostWebViewListener;
import com.kr.libcommon.model.ChannelInfo;
import com.kr.libcommon.model.CustomerServiceParams;
import com.kr.libcommon.model.DeviceInfo;
import com.kr.libcommon.model.OrderInfo;
import com.kr.libcommon.model.RoleInfo;
import com.kr.sdk.plugin.IKRPlugin;

import java.util.List;
import java.util.Map;

public interface IPluginLogic {

    /**
     * The parameter is named activity but typed as a plain Context, so implementations cannot
     * assume an Activity without checking.
     */
    void init(Context activity);

    void openPostWebView(String url, IOpenPostWebViewListener listener);

    void initializePostWebView(String data, IinitializePostWebViewListener listener);

    void setGameWindowStatusListener(IGameWindowStatusListener mGameWindowStatusListener);

    boolean getIsAgreeProtocol(Context context);

    boolean isCustomerServiceAvailable();

    void onConfigurationChanged(Context context, Configuration newConfig);

    void onActivityResult(Context context, int requestCode, int resultCode, Intent data);

    void onPause(Context context);

    void onStop(Context context);

    void onResume(Context context);

    void login(Context context);

    void logout(Context context);

    void onDestroy(Context context);

    void exitGame();

    boolean isLogined();

    void pay(Context context, OrderInfo order);

    void queryProduct(List<String> productIds, String extInfo, IQueryProductListener listener);

    void notiCurrentGameLanguage(String language);

    /**
     * scene is a plain int with no annotation, so no value range is checked at compile time.
     */
    void updateRoleInfo(RoleInfo roleInfo, int scene);

    void onStart(Context context);

    void onCreate(Context context, Bundle savedInstanceState);

    void onSaveInstanceState(Context context, Bundle outState);

    void onNewIntent(Context context, Intent intent);

    int openURL(String url);

    void getSharePlatform(IGetSharePlatformListener listener);

    void share(String content, byte[] imageBytes);

    void closeAnnouncement();

    void closeWebView(String str);

    void uploadEventWithJSONString(final String eventStr);

    String callKRPlugin(String data);

    /**
     * Returns a boolean immediately, and the eventual result arrives through the
     * IKRPlugin.Callback; callKRPlugin is the synchronous counterpart returning a String.
     */
    boolean callKRPluginAsync(String data, IKRPlugin.Callback callback);

    void showWebviewWithUrl(String url, String userId);

    void showUsercenter();

    void setFontPath(@FontPathType int type, String path);

    void setLoginListener(ILoginListener listener);

    void setInitListener(IInitListener listener);

    void setPayListener(IPayListener listener);

    void setLogoutListener(ILogoutListener listener);

    void setExitListener(IExitListener listener);

    void setShareListener(IShareListener listener);

    void setProtocolListener(IProtocolListener listener);

    void setCustomerServiceListener(ICustomerServiceListener listener);

    void setAppFlyersDeepLinkListener(IGetAppFlyersDeepLinkListener listener);

    void showCustomerService(CustomerServiceParams params);

    void setCloseWebViewListener(ICloseWebViewListener listener);

    /**
     * The four overloads differ only in parameter count and types, so callers must match one
     * exactly.
     */
    int openWebView(String title, String url, boolean isLandscape, boolean transparent);

    /**
     * Six parameters, with the last a String, keep this overload apart from the five- and
     * nine-parameter ones.
     */
    int openWebView(String url, String paramsJsonString, boolean showCloseButton, boolean showRefresh, boolean showBackButton, String param);

    int openWebView(String eventId, String actionNo, boolean url, boolean callback, boolean control);

    int openWebView(String eventId, String actionNo, boolean auto, boolean listener, boolean force, String events, boolean message, boolean display, boolean param);

    String getAccessToken();

    void scanQRCode(Activity activity);

    /**
     * Unlike the other lifecycle forwards, this one and onWindowFocusChanged take no Context.
     */
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onWindowFocusChanged(boolean hasFocus);

    void onApplicationCreate(Application application);

    void onRestart(Context context);

    /**
     * Returns a Context, so the host can use whatever the implementation returns in place of
     * newBase.
     */
    Context attachBaseContext(Context newBase);

    boolean isScanQRCode();

    void logMarketingEvent(final String eventId, final Map<String, Object> paramMap);

    DeviceInfo getDeviceInfo();

    ChannelInfo getChannelInfo();

    void setLogCallback(ILogCallback logCallback);
}
