/*
 * Hosts one full-screen web dialog, chosen by the INTENT_TYPE extra, and relays that dialog's
 * events to another process through the AIDL interface obtained by binding WebAidlService.
 * onCreate reads the parcelable extras, finishes at once when the type or URL is missing, and
 * otherwise posts dialog construction to the decor view; in every branch, dismissing the dialog
 * finishes the activity. callMainProcess is the single bridge to the remote side and returns null
 * until the service connection has set webAidlInterface, so calls made before binding completes or
 * after a disconnect are dropped. While the activity is resumed, a background HandlerThread sends
 * the current lifecycle name every HEART_TIME ms, and onPause and onDestroy send a last beat
 * before stopping it. For the real-name and register types, close and back usually open an age
 * warning dialog instead of closing directly.
 */
package com.kr.sdk.web;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;

import com.google.gson.Gson;
import com.kr.languagelib.MultiLanguageUtil;
import com.kr.libcommon.IWebAidlInterface;
import com.kr.libcommon.aidl.IWebViewBinderCall;
import com.kr.libcommon.dialog.CommonPop;
import com.kr.libcommon.dialog.KuroBaseDialog;
import com.kr.libcommon.httpserver.HttpServerManager;
import com.kr.libcommon.manager.FontManager;
import com.kr.libcommon.model.KRWebViewConfig;
import com.kr.libcommon.model.WebCustomerServiceParams;
import com.kr.libcommon.model.WebPayResult;
import com.kr.libcommon.model.WebResult;
import com.kr.libcommon.model.WebViewInfo;
import com.kr.libcommon.tools.CommonUtils;
import com.kr.libcommon.tools.CpLogger;
import com.kr.libcommon.tools.DeviceUtil;
import com.kr.libcommon.tools.FullScreenHelper;
import com.kr.libcommon.tools.LogUtil;
import com.kr.libcommon.tools.OpenKrWebViewUtil;
import com.kr.libcommon.tools.ResourcesUtil;
import com.kr.libcommon.tools.ThreadManager;
import com.kr.libcommon.web.KRWebView;
import com.kr.sdk.feature.customerservice.CustomerServiceDialog;
import com.kr.sdk.overseaslibrary.dialog.warning.WarningDialog;
import com.kr.sdk.tools.KRSDKManager;
import com.kr.sdk.tools.KRWebViewActivityManager;
import com.kr.sdk.tools.KuroLoginManger;
import com.kr.sdk.web.aidl.CpLoggerCrossProcessSender;
import com.kr.sdk.web.broadcast.CloseWebViewBroadcast;
import com.kr.sdk.web.chain.base.WebBaseChain;
import com.kr.sdk.web.chain.life.LifeOnPageFinishedFun;
import com.kr.sdk.web.service.WebAidlService;
import com.kr.sdk.web.ui.PersonalCenterDialog;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements IWebViewBinderCall; most of its overrides below forward to callMainProcess, either
 * directly or through a worker thread.
 */
public class KRWebViewActivity extends Activity implements IWebViewBinderCall {
    public static final String TAG = "krsdk.web";
    /**
     * Delay in milliseconds between heartbeats, as passed to postDelayed in startHeart.
     */
    public static final int HEART_TIME = 500;
    /**
     * Copied from webViewInfo in onCreate and passed on unchanged when newOpenPage opens a nested
     * web view activity.
     */
    public boolean initIsLogined = false;
    private IWebAidlInterface webAidlInterface;
    private WebViewInfo webViewInfo;
    private KRWebViewConfig krWebViewConfig;
    private CommonPop commonPop;
    private WebCustomerServiceParams customerServiceParams;
    private WebPayResult webPayResult;
    private String type;
    private HashMap<String, Object> httpsParams;
    /**
     * Started in onCreate only after bindRemoteService returns without throwing; its looper runs
     * every heartbeat task, and onDestroy quits it from a task posted to that same looper.
     */
    private final HandlerThread handlerThread = new HandlerThread("heart");
    private Handler heartHandler;
    /**
     * Volatile because the lifecycle callbacks write it on the UI thread while heartbeat tasks
     * read it on the heart thread.
     */
    private volatile String lifeName = "ON_NONE";
    private KRWebView realNameWebView;
    private WarningDialog ageWarningDialog;
    public static final String SENCE_AGE_VERIFICATION = "ageVerification";
    public static final String SENCE_EMAIL_REGISTER = "emailRegister";
    private KRWebView registerWebView;
    public static final String CAN_BACK_TRUE = "true";
    /**
     * The page type most recently reported by a close or back listener, sent as JSON with every
     * compliance event from getRealNamePageTypeJson.
     */
    private String realNamePageType;
    private CloseWebViewBroadcast closeWebViewReceiver;

    /**
     * Binding is asynchronous, so webAidlInterface stays null, and callMainProcess returns null,
     * until onServiceConnected runs.
     */
    ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            LogUtil.d(TAG,"webview onServiceConnected. 进程："+android.os.Process.myPid());
            webAidlInterface = IWebAidlInterface.Stub.asInterface(service);
            // Points the cross-process log sender at the same remote interface, so CpLogger output
            // goes to the bound service.
            CpLoggerCrossProcessSender.bind(webAidlInterface);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            LogUtil.d(TAG,"webview onServiceDisconnected. 进程："+android.os.Process.myPid());
            // Clearing the reference turns every later callMainProcess into a no-op that returns
            // null, rather than a call on a dead binder.
            webAidlInterface = null;
            CpLoggerCrossProcessSender.unbind();
        }
    };

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        // Window size, the fullscreen flag and cutout mode are applied before super.onCreate and
        // before setContentView inflates the layout.
        setWindow();
        DeviceUtil.initDeviceIDAsync();// 确保deviceId初始化
        MultiLanguageUtil.getInstance().setConfiguration(this);
        super.onCreate(savedInstanceState);
        FullScreenHelper.setFullScreen(this.getWindow());
        KuroLoginManger.setActivity(this);
        KRWebViewActivityManager.addActivity(this);
        registerCloseWebViewBroadcast();
        setContentView(ResourcesUtil.getLayoutId(this, "kr_core_activity_webview"));
        // The sender is installed now but has no binder until onServiceConnected calls bind on it.
        CpLogger.setCrossProcessSender(CpLoggerCrossProcessSender.getInstance());
        Intent intent = getIntent();
        // Any of these extras may be null; only type, webViewInfo and its URL are checked below,
        // and the other dialogs get whatever was passed.
        webViewInfo = intent.getParcelableExtra("INTENT_WEB_INFO");
        krWebViewConfig = intent.getParcelableExtra("INTENT_WEB_CONFIG");
        webPayResult = intent.getParcelableExtra("INTENT_WEB_PAY");
        customerServiceParams = intent.getParcelableExtra("INTENT_WEB_CUSTOM");
        type = intent.getStringExtra("INTENT_TYPE");
        setupFontPath(intent);
        HttpServerManager.init();
        // Returning here skips bindRemoteService, but the close broadcast receiver is already
        // registered and is removed again in onDestroy.
        if(TextUtils.isEmpty(type) || webViewInfo == null || TextUtils.isEmpty(webViewInfo.getUrl())) {
            finish();
            return;
        }
        initIsLogined = webViewInfo.isLogined();
        lifeName = "ON_CREATE";
        // Construction is posted so it runs after the current UI work; the activity may already be
        // finishing by the time the runnable runs, hence the check.
        getWindow().getDecorView().post(() -> {
            if(isFinishing() || isDestroyed()) return;
            // A type that matches no case shows no dialog and leaves commonPop null, so the
            // methods that forward to commonPop do nothing.
            switch (type){
                case "INTENT_TYPE_NORMAL":
                case "INTENT_TYPE_SDK_NORMAL":
                case "INTENT_TYPE_ANNOUNCEMENT":
                case "INTENT_TYPE_PAY":
                case "INTENT_TYPE_AGREEMENT":
                    final KRWebView krWebView = new KRWebView(this)
                            .setViewTitle(webViewInfo.getWebViewTitle())
                            .setUrl(webViewInfo.getUrl())
                            .setOrientation(webViewInfo.getOrientation())
                            .setHeadVisibility(webViewInfo.getHeadVisibility())
                            .setRefreshButtonShowed(webViewInfo.getRefreshButtonShowed())
                            .setTransparentCloseButtonAlwaysShowed(webViewInfo.getTransparentCloseButtonAlwaysShowed());
                    krWebView.setOnDismissListener(v -> finish());
                    // Only the pay type watches navigation: when the page loads exactly the
                    // success or failed URL, the dialog closes. Because TextUtils.equals compares
                    // whole strings, the success URL with an extra query parameter appended does
                    // not match.
                    krWebView.setLoadUrlListener(url -> {
                        if (Objects.equals(type, "INTENT_TYPE_PAY") && webPayResult != null) {
                            if (TextUtils.equals(url, webPayResult.getSuccessUrl()) || TextUtils.equals(url, webPayResult.getFailedUrl()))
                                krWebView.closeDialog();
                        }
                    });
                    krWebView.setKrWebViewShowListener(new KRWebView.KrWebViewShowListener() {
                        @Override
                        public void showSuccess() {
                            // The function name is built by WebBaseChain from the event and the
                            // current type. For announcements the returned string, which is null
                            // when unbound, is parsed and passed to notifyRedPoint.
                            String ret = callMainProcess(WebBaseChain.getLifeFuncStr("FUN_WEB_SHOW_SUCCESS", type),
                                    "PARAMS_EMPTY");
                            if(Objects.equals(type, "INTENT_TYPE_ANNOUNCEMENT")){
                                krWebView.getKrJavascriptInterface().notifyRedPoint(LifeOnPageFinishedFun.parseResult(ret));
                            }
                        }
                        @Override
                        public void showFailed(int error, String msg) {
                            callMainProcess(WebBaseChain.getLifeFuncStr("FUN_WEB_SHOW_FAIL", type),
                                    new Gson().toJson(new WebResult(error, msg)));
                        }
                    }).showDialog();
                    commonPop = krWebView;
                    break;
                // Customer service: the success event carries the service parameters as JSON and
                // is not sent at all when those parameters are null.
                case "INTENT_TYPE_CUSTOM":
                    CustomerServiceDialog customerServiceDialog = new CustomerServiceDialog(this);
                    customerServiceDialog.setViewTitle(webViewInfo.getWebViewTitle())
                            .setUrl(webViewInfo.getUrl())
                            .setOrientation(webViewInfo.getOrientation())
                            .setHeadVisibility(webViewInfo.getHeadVisibility());
                    customerServiceDialog.setCustomerServiceParams(customerServiceParams)
                            .setKRWebViewConfig(krWebViewConfig)
                            .setKrWebViewShowListener(new KRWebView.KrWebViewShowListener() {
                                @Override
                                public void showSuccess() {
                                    if (customerServiceParams == null) {
                                        return;
                                    }
                                    callMainProcess(WebBaseChain.getLifeFuncStr("FUN_WEB_SHOW_SUCCESS", type),
                                            new Gson().toJson(customerServiceParams));
                                }

                                @Override
                                public void showFailed(int error, String msg) {
                                    callMainProcess(WebBaseChain.getLifeFuncStr("FUN_WEB_SHOW_FAIL", type),
                                            new Gson().toJson(new WebResult(error, msg)));
                                }
                            });
                    customerServiceDialog.setOnDismissListener(dialog -> finish());
                    customerServiceDialog.showDialog();
                    commonPop = customerServiceDialog;
                    break;
                // Personal center: a non-empty token extra is stored in KRSDKManager before the
                // dialog is built.
                case "INTENT_TYPE_PERSONAL":
                    String strInfo = intent.getStringExtra("INTENT_ACCESS_TOKEN_INFO");
                    if (!TextUtils.isEmpty(strInfo)) {
                        KRSDKManager.getInstance().setKrToken(strInfo);
                    }
                    Serializable serializable = intent.getSerializableExtra("INTENT_HTTP_INFO");
                    // httpsParams stays null unless the extra is a HashMap; the same field is
                    // later passed to the dialog, to onActivityResult and to the account-binding
                    // calls.
                    if (serializable instanceof HashMap) {
                        httpsParams = (HashMap<String, Object>) serializable;
                    }
                    PersonalCenterDialog personalCenterDialog =
                            new PersonalCenterDialog(this, httpsParams);
                    personalCenterDialog.setUrl(webViewInfo.getUrl());
                    personalCenterDialog.setRefreshButtonShowed(webViewInfo.getRefreshButtonShowed());
                    personalCenterDialog.setKrWebViewShowListener(new KRWebView.KrWebViewShowListener() {
                        @Override
                        public void showSuccess() {
                            callMainProcess(WebBaseChain.getLifeFuncStr("FUN_WEB_SHOW_SUCCESS", type),
                                    "PARAMS_EMPTY");
                        }

                        @Override
                        public void showFailed(int error, String msg) {
                            callMainProcess(WebBaseChain.getLifeFuncStr("FUN_WEB_SHOW_FAIL", type),
                                    new Gson().toJson(new WebResult(error, msg)));
                        }
                    });
                    personalCenterDialog.setOnDismissListener(dialog -> finish());
                    personalCenterDialog.showDialog();
                    commonPop = personalCenterDialog;
                    break;
                // Both real-name types share one dialog; their extra JSON parameters are given to
                // the web view and also decide isAgeGate.
                case "INTENT_TYPE_REAL_NAME_AGE":
                case "INTENT_TYPE_REAL_NAME_BIZSIREN":
                    realNameWebView = new KRWebView(this)
                            .setViewTitle(webViewInfo.getWebViewTitle())
                            .setUrl(webViewInfo.getUrl())
                            .setOrientation(webViewInfo.getOrientation())
                            .setHeadVisibility(webViewInfo.getHeadVisibility())
                            .setRefreshButtonShowed(webViewInfo.getRefreshButtonShowed())
                            .setTransparentCloseButtonAlwaysShowed(webViewInfo.getTransparentCloseButtonAlwaysShowed())
                            .setOtherParams(webViewInfo.getOtherParamsJson());
                    // The warning dialog must exist before the close and back listeners can call
                    // showAgeWarningDialog, which does nothing while it is null.
                    setAgeWarningDialog();
                    // Defaults to false when the JSON is absent, malformed or has no isAgeGate
                    // key, and in that case orientation handling is left to the web view.
                    final boolean isAgeGate = getIsAgeGate(webViewInfo.getOtherParamsJson());
                    if (isAgeGate) {
                        realNameWebView.setNoNeedHandleOrientation(true);
                    }
                    realNameWebView.setOnDismissListener(dialog -> finish());
                    realNameWebView.setCloseAndBackListener(new KRWebView.KrWebViewCloseAndBackListener() {
                        @Override
                        public void onClose(String closePageType, String scene) {
                            realNamePageType = closePageType;
                            showAgeWarningDialog();
                        }

                        @Override
                        public void onBack(String backPageType, String scene) {
                            realNamePageType = backPageType;
                            if (realNameWebView.getWbAgreement() != null && isAgeGate && TextUtils.equals(scene, SENCE_AGE_VERIFICATION)
                                    && !realNameWebView.isAgeVerificationPageLeave()) {
                                CpLogger.i(TAG, "onAgeVerificationBack");
                                handleAgeGateBack(realNameWebView);
                            } else if (realNameWebView.getWbAgreement() != null && realNameWebView.getWbAgreement().canGoBack()) {
                                handleWebViewGoback(realNameWebView);
                            } else {
                                showAgeWarningDialog();
                            }
                        }
                    });
                    realNameWebView.setKrWebViewShowListener(new KRWebView.KrWebViewShowListener() {
                        @Override
                        public void showSuccess() {
                            callMainProcess(WebBaseChain.getLifeFuncStr("FUN_WEB_SHOW_SUCCESS", type),
                                    "PARAMS_EMPTY");
                        }

                        @Override
                        public void showFailed(int error, String msg) {
                            callMainProcess(WebBaseChain.getLifeFuncStr("FUN_WEB_SHOW_FAIL", type),
                                    new Gson().toJson(new WebResult(error, msg)));
                        }
                    }).showDialog();
                    commonPop = realNameWebView;
                    break;
                // Register uses its own web view and the same warning dialog, but unlike real name
                // it can close without a warning in some scenes.
                case "INTENT_TYPE_REGISTER":
                    registerWebView = new KRWebView(this)
                            .setViewTitle(webViewInfo.getWebViewTitle())
                            .setUrl(webViewInfo.getUrl())
                            .setOrientation(webViewInfo.getOrientation())
                            .setHeadVisibility(webViewInfo.getHeadVisibility())
                            .setRefreshButtonShowed(webViewInfo.getRefreshButtonShowed())
                            .setTransparentCloseButtonAlwaysShowed(webViewInfo.getTransparentCloseButtonAlwaysShowed());
                    setAgeWarningDialog();
                    registerWebView.setOnDismissListener(dialog -> finish());
                    registerWebView.setCloseAndBackListener(new KRWebView.KrWebViewCloseAndBackListener() {
                        @Override
                        public void onClose(String closePageType, String scene) {
                            realNamePageType = closePageType;
                            if (TextUtils.isEmpty(scene) || TextUtils.equals(scene, SENCE_EMAIL_REGISTER)) {
                                registerWebView.closeDialog();
                            } else {
                                showAgeWarningDialog();
                            }
                        }

                        @Override
                        public void onBack(String backPageType, String scene) {
                            realNamePageType = backPageType;
                            if (registerWebView.getWbAgreement() != null && TextUtils.equals(scene
                                    , SENCE_AGE_VERIFICATION) && !registerWebView.isAgeVerificationPageLeave()) {
                                CpLogger.i(TAG, "register onAgeVerificationBack");
                                handleAgeGateBack(registerWebView);
                            } else {
                                if (TextUtils.isEmpty(scene)) {
                                    registerWebView.closeDialog();
                                } else if (TextUtils.equals(scene, SENCE_EMAIL_REGISTER)) {
                                    enterEmailRegisterPage(backPageType);
                                } else {
                                    enterThirdRealNamePage();
                                }
                            }
                        }
                    });
                    registerWebView.setKrWebViewShowListener(new KRWebView.KrWebViewShowListener() {
                        @Override
                        public void showSuccess() {
                            callMainProcess(WebBaseChain.getLifeFuncStr("FUN_WEB_SHOW_SUCCESS", type),
                                    "PARAMS_EMPTY");
                        }

                        @Override
                        public void showFailed(int error, String msg) {
                            callMainProcess(WebBaseChain.getLifeFuncStr("FUN_WEB_SHOW_FAIL", type),
                                    new Gson().toJson(new WebResult(error, msg)));
                        }
                    }).showDialog();
                    commonPop = registerWebView;
                    break;
            }
        });
        // When bindRemoteService throws, handlerThread is never started; getLooper then returns
        // null for a thread that is not alive, so startHeart returns without scheduling a beat.
        try {
            bindRemoteService();
            handlerThread.start();
        } catch (Exception e) {
            Log.e("krsdk", "?? " + Log.getStackTraceString(e));
        }
    }

    /**
     * Asks the page through the JS bridge whether back is allowed. The reply is JSON decoded as a
     * String: "\"true\"" gives "true" and nothing happens, "\"false\"" shows the warning, and an
     * empty or unparsable reply only logs.
     */
    private void handleAgeGateBack(KRWebView webView) {
        webView.getWbAgreement().callHandler("onAgeVerificationBack", "", value -> {
            CpLogger.i(TAG, "onAgeVerificationBack value: " + value);
            String data = "";
            try {
                data = new Gson().fromJson(value, String.class);
            } catch (Exception e) {
                CpLogger.e(TAG, "onAgeVerificationBack error: " + e.getMessage());
            }
            if (TextUtils.isEmpty(data)) {
                CpLogger.e(TAG, "onAgeVerificationBack data is null");
                return;
            }
            if (!TextUtils.equals(data, CAN_BACK_TRUE)) {
                showAgeWarningDialog();
            }
        });
    }

    /**
     * A non-empty back page type closes the dialog directly; otherwise the web view steps back
     * through its history, or closes when it has none.
     */
    private void enterEmailRegisterPage(String backPageType) {
        if (!TextUtils.isEmpty(backPageType)) {
            registerWebView.closeDialog();
            return;
        }
        if (registerWebView.getWbAgreement() != null && registerWebView.getWbAgreement().canGoBack()) {
            handleWebViewGoback(registerWebView);
        } else {
            registerWebView.closeDialog();
        }
    }

    /**
     * Unlike the email path, reaching the start of the history opens the warning instead of
     * closing.
     */
    private void enterThirdRealNamePage() {
        if (registerWebView.getWbAgreement() != null && registerWebView.getWbAgreement().canGoBack()) {
            handleWebViewGoback(registerWebView);
        } else {
            showAgeWarningDialog();
        }
    }

    /**
     * Loading is stopped and the loading overlay hidden before goBack, so the abandoned load does
     * not leave the overlay showing over the previous page.
     */
    private void handleWebViewGoback(KRWebView kuroWebView) {
        kuroWebView.getWbAgreement().stopLoading();
        kuroWebView.dismissLoading();
        kuroWebView.getWbAgreement().goBack();
    }

    /**
     * A null, empty or malformed string makes the JSONObject constructor throw; that exception,
     * and any from getBoolean, is caught and yields false.
     */
    private boolean getIsAgeGate(String otherParamsJson) {
        boolean isAgeGate = false;
        try {
            JSONObject jsonObject = new JSONObject(otherParamsJson);
            if (jsonObject.has("isAgeGate")) {
                isAgeGate = jsonObject.getBoolean("isAgeGate");
            }
        } catch (Exception e) {
            CpLogger.e(TAG, "getIsAgeGate error: " + e.getMessage());
        }
        return isAgeGate;
    }

    /**
     * On API 28 and later, short-edges cutout mode lets the full-screen window extend into the
     * display cutout area along the short edges.
     */
    private void setWindow() {
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams params = this.getWindow().getAttributes();
            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            this.getWindow().setAttributes(params);
        }
    }

    /**
     * 支持自定义字体配置
     *
     * @param intent intent
     */
    private void setupFontPath(Intent intent) {
        if (intent == null) {
            return;
        }
        // The type defaults to 0; nothing changes in FontManager unless a non-empty custom path
        // was passed.
        int fontPathType = intent.getIntExtra("INTENT_FONT_PATH_TYPE", 0);
        String customFontPath = intent.getStringExtra("INTENT_FONT_PATH");
        if (TextUtils.isEmpty(customFontPath)) {
            return;
        }
        FontManager.setFontPath(fontPathType, customFontPath);
    }

    private void bindRemoteService() {
        // BIND_AUTO_CREATE starts the service if it is not running; the result arrives later
        // through connection.
        bindService(new Intent(this, WebAidlService.class), connection, BIND_AUTO_CREATE);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode,
                                    final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result goes to the current dialog first and then to the login manager, with
        // httpsParams, which is null outside the personal type.
        if (commonPop != null) {
            commonPop.onActivityResult(this, requestCode, resultCode, data);
        }
        KuroLoginManger.onActivityResult(this, requestCode, resultCode, data, httpsParams);
    }

    /**
     * The task posts itself again after each beat, which forms a 500 ms loop. Clearing pending
     * tasks first keeps only one loop alive, so repeated onResume calls do not stack loops.
     */
    private void startHeart() {
        if (handlerThread.getLooper() == null) return;
        if (heartHandler == null) {
            heartHandler = new Handler(handlerThread.getLooper());
        }
        heartHandler.removeCallbacksAndMessages(null);
        heartHandler.postDelayed(() -> {
            // The loop ends by itself once the activity is finishing, without needing stopHeart.
            if (isFinishing() || isDestroyed()) return;
            callMainProcess("FUN_WEB_HEART", lifeName);
            startHeart();
        }, HEART_TIME);
    }

    private void stopHeart() {
        if (heartHandler == null) return;
        heartHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onStart() {
        super.onStart();
        lifeName = "ON_START";
    }

    @Override
    protected void onResume() {
        super.onResume();
        lifeName = "ON_RESUME";
        // Posted to the decor view, so the first beat is scheduled after the UI work already
        // queued there.
        getWindow().getDecorView().post(this::startHeart);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (commonPop != null) {
            commonPop.onActivityPause();
        }
        lifeName = "ON_PAUSE";
        // The last beat runs on the heart thread and reads lifeName when it executes, so it
        // reports whatever lifecycle name is current at that moment, not necessarily ON_PAUSE.
        if (heartHandler != null) heartHandler.post(() -> {
            callMainProcess("FUN_WEB_HEART", lifeName);
            stopHeart();
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        lifeName = "ON_STOP";
    }

    @Override
    protected void onDestroy() {
        KuroLoginManger.setActivity(null);
        // The dismiss event is sent before unbinding, while the remote interface can still be set.
        callMainProcess(WebBaseChain.getLifeFuncStr("FUN_WEB_DISMISS", type), "");
        try {
            // unbindService throws IllegalArgumentException when onCreate returned at the guard
            // before binding; the catch covers that path.
            unbindService(connection);
        } catch (Throwable ignore) {
        }
        CpLoggerCrossProcessSender.unbind();
        try {
            if (commonPop != null)
                commonPop.dismissLoading();
        } catch (Throwable ignore) {
        }
        lifeName = "ON_DESTROY";
        // The last beat, stopHeart and quitSafely run in order on the heart thread. When
        // heartHandler was never created because the activity never resumed, none of this is
        // posted.
        if (heartHandler != null) heartHandler.post(() -> {
            try {
                callMainProcess("FUN_WEB_HEART", lifeName);
                stopHeart();
                handlerThread.quitSafely();
            } catch (Throwable ignore) {
            }
        });
        unRegisterCloseWebViewBroadcast();
        KRWebViewActivityManager.removeActivity(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // These three types never close on back; the user has to answer the warning dialog.
        if (TextUtils.equals(type, "INTENT_TYPE_REAL_NAME_AGE")
                || TextUtils.equals(type, "INTENT_TYPE_REAL_NAME_BIZSIREN")
                || TextUtils.equals(type, "INTENT_TYPE_REGISTER")) {
            showAgeWarningDialog();
            return;
        }
        if (commonPop != null) {
            commonPop.dismissDialog();
        }
        super.onBackPressed();
    }

    /**
     * A synchronous binder call that blocks its calling thread until the remote side returns,
     * which is why most callers first move to a worker thread. It returns null when unbound or
     * when the call throws.
     */
    private String callMainProcess(String funcName, String params) {
        if (webAidlInterface != null) {
            try {
                String result = webAidlInterface.callFunction(
                        funcName,params);
                return result;
            } catch (Exception e) {
                onRemoteError(e);
            }
        }
        return null;
    }

    private void onRemoteError(Exception e) {

    }

    @Override
    public void bindAccount(String bindAccountFlag) {
        if (TextUtils.isEmpty(bindAccountFlag)) {
            return;
        }
        if (isFinishing() || isDestroyed()) {
            return;
        }
        switch (bindAccountFlag) {
            case "Line":
                KuroLoginManger.lineLogin(this, false);
                break;
            case "Naver":
                KuroLoginManger.naverLogin(false);
                break;
            case "Facebook":
                KuroLoginManger.facebookLogin(this, false, httpsParams);
                break;
            case "Twitter":
                KuroLoginManger.twitterLogin(this, false);
                break;
            case "Google":
                KuroLoginManger.googleLogin(this, false, httpsParams);
                break;
            default:
                return;
        }
    }

    @Override
    public void logout() {
        ThreadManager.runOnWorkThread(() -> {
            callMainProcess("FUN_WEB_LOG_OUT", "PARAMS_EMPTY");
            ThreadManager.runOnUiThread(() -> {
                if (commonPop != null) {
                    commonPop.dismissDialog();
                }
            });
        });
    }

    @Override
    public void updateAnnouncementContentWithRedIds(String redIds) {
        // Only forwards the ids to the remote side on a worker thread; the result is not used.
        ThreadManager.runOnWorkThread(() -> {
            callMainProcess("FUN_WEB_UPDATE_ANNOUNCEMENT_CONTENT_WITH_REDIDS", redIds);
        });
    }

    @Override
    public void newOpenPage(String params) {
        try {
            JSONObject object = new JSONObject(params);
            if (!object.has("url")) return;
            String url = object.getString("url");
            // This local type shadows the field; the activity's own type is not read in this
            // method.
            String type = object.getString("type");
            String identifier = object.optString("identifier");
            if (TextUtils.isEmpty(type)) return;
            // When the JSON has no identifier, the one from this activity's WebViewInfo is reused.
            if (TextUtils.isEmpty(identifier)) {
                final WebViewInfo info = getWebViewInfo();
                if (null != info) identifier = info.getIdentifier();
            }
            if (type.equals("webView")) {
                OpenKrWebViewUtil.openNormalKrWebView(this, 0, 0,
                        "", url, identifier, "", initIsLogined,
                        "INTENT_TYPE_SDK_NORMAL", (data) -> true);
            } else {
                CommonUtils.jumpUriToBrowser(this, url);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtil.e("new_openPage ");
        }
    }

    /**
     * Runs on the calling thread first, then logout moves to a worker thread and dismisses the
     * dialog.
     */
    public void cancelAccountSuccess() {
        callMainProcess("FUN_CANCEL_ACCOUNT", "");
        logout();
    }

    public void setAgeWarningDialog() {
        // Rebuilt on every call; both branches that use it call this before installing the
        // listeners that show it.
        ageWarningDialog = new WarningDialog(this)
                .setTitleResId("kr_tips")
                .setMessageResId("kr_confirm_birthday_warning")
                .setNegativeBtnResId("kr_switch_account")
                .setPositiveBtnResId("kr_continue_confirm")
                .setOnBtnClickListener(new WarningDialog.OnBtnClickListener() {
                    @Override
                    public void onNegativeBtnClick(KuroBaseDialog dialog) {
                        // For the real-name types the negative button switches account; for
                        // register it only dismisses the web dialog. Every negative click also
                        // sends closeComplianceQuit.
                        if (TextUtils.equals(type, "INTENT_TYPE_REAL_NAME_AGE")
                        || TextUtils.equals(type, "INTENT_TYPE_REAL_NAME_BIZSIREN")) {
                            switchAccount();
                        } else {
                            ThreadManager.runOnUiThread(() -> {
                                if (commonPop != null) {
                                    commonPop.dismissDialog();
                                }
                            });
                        }
                        eventsReport("closeComplianceQuit", getRealNamePageTypeJson());
                    }

                    @Override
                    public void onPositiveBtnClick(KuroBaseDialog dialog) {
                        // Keeps the web dialog open and dismisses only the warning, reporting
                        // closeComplianceKeep.
                        dialog.dismiss();
                        eventsReport("closeComplianceKeep", getRealNamePageTypeJson());
                    }
                });
    }

    public void showAgeWarningDialog() {
        // Shown on the UI thread because close and back callbacks may arrive off it; the
        // closeCompliance event is sent even when the dialog was never built.
        ThreadManager.runOnUiThread(() -> {
            if (ageWarningDialog != null) {
                ageWarningDialog.show();
            }
        });
        eventsReport("closeCompliance", getRealNamePageTypeJson());
    }

    public void updateMarketingConsent() {
        this.callMainProcess("FUN_EUROPE_PRIVACY_AGREE", "");
    }

    /**
     * Dismissing commonPop after the remote call finishes the activity through the dismiss
     * listener.
     */
    public void switchAccount() {
        ThreadManager.runOnWorkThread(() -> {
            callMainProcess("FUN_WEB_SWITCH_ACCOUNT", "PARAMS_EMPTY");
            ThreadManager.runOnUiThread(() -> {
                if (commonPop != null) {
                    commonPop.dismissDialog();
                }
            });
        });
    }

    private void eventsReport(String funcName, String params) {
        // Fire-and-forget: the result is discarded, and the call is dropped when the service is
        // not bound.
        ThreadManager.runOnWorkThread(() -> callMainProcess(funcName, params));
    }

    /**
     * For a page type of "x" this gives {"realNamePageType":"x"}; when realNamePageType is null,
     * JSONObject.put removes the key and the result is "{}".
     */
    private String getRealNamePageTypeJson() {
        String realNamePageTypeJson = "";
        try {
            JSONObject json = new JSONObject();
            json.put("realNamePageType", realNamePageType);
            realNamePageTypeJson = json.toString();
        } catch (Exception e) {
            CpLogger.e(TAG, e.getMessage());
        }
        return realNamePageTypeJson;
    }
    @Override
    public void onEmailReturn(String params) {
        // Forwards the payload unchanged on the calling thread; the result is ignored.
        this.callMainProcess("EmailReturnFun", params);
    }

    @Override
    public void onAgeVerificationClose() {
        // The remote call runs on the calling thread, then the web dialog is dismissed on the UI
        // thread, which finishes the activity.
        callMainProcess("FUN_WEB_REAL_NAME_CLOSE", null);
        ThreadManager.runOnUiThread(() -> {
            if (commonPop != null) {
                commonPop.dismissDialog();
            }
        });
    }

    @Override
    public void onBizsirenSuccess() {
        callMainProcess("FUN_BIZSIREN_SUCCESS", null);
    }

    @Override
    public void onEventReport(String funcName, String params) {
        // Events from the web dialog go through the same worker-thread path as the compliance
        // events.
        eventsReport(funcName, params);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The notch height is read here, once the window is attached, and not in onCreate.
        FullScreenHelper.initNotchHeight(this);
    }

    public WebViewInfo getWebViewInfo() {
        return webViewInfo;
    }

    /**
     * Registered before the guard in onCreate, so even an activity that finishes immediately has a
     * receiver that onDestroy removes.
     */
    private void registerCloseWebViewBroadcast() {
        closeWebViewReceiver = new CloseWebViewBroadcast();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.kr.webview.CLOSE_WEBVIEW");
        // API 33 and later take an explicit export flag in registerReceiver; RECEIVER_EXPORTED
        // lets broadcasts sent from other apps reach this receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(closeWebViewReceiver, filter, RECEIVER_EXPORTED);
        } else {
            registerReceiver(closeWebViewReceiver, filter);
        }
    }

    private void unRegisterCloseWebViewBroadcast() {
        // The null check covers the case where registration never ran, so unregisterReceiver is
        // only called with a receiver that was created.
        if (closeWebViewReceiver != null) {
            unregisterReceiver(closeWebViewReceiver);
        }
    }
}
