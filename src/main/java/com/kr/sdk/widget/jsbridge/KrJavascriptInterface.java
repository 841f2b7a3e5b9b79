/*
 * Exposes JavaScript-callable handlers to a BridgeWebView page. Each handler gets a JSON data
 * string and a callback id, logs the call and parses the data where needed. It then either
 * forwards the action to the hosting KRWebViewActivity or PersonalCenterDialog, or answers the
 * page through mWebView.sendResponse with that callback id. The web view, its activity and the
 * pending bind callback id are held in static fields, so the static handleBind can answer the page
 * that called bindAccount once a third-party bind finishes. onDestroy clears the web view and
 * activity references.
 */
package com.kr.sdk.widget.jsbridge;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.kr.languagelib.MultiLanguageUtil;
import com.kr.libcommon.global.AppGlobals;
import com.kr.libcommon.tools.CommonUtils;
import com.kr.libcommon.tools.ContextUtil;
import com.kr.libcommon.tools.CpLogger;
import com.kr.libcommon.tools.LogUtil;
import com.kr.libcommon.tools.OpenKrWebViewUtil;
import com.kr.libcommon.tools.ResourcesUtil;
import com.kr.libcommon.tools.ToastUitl;
import com.kr.libcommon.widget.jsbridge.BridgeWebView;
import com.kr.libcommon.widget.jsbridge.OnBridgeCallback;
import com.kr.sdk.entity.BaseResult;
import com.kr.sdk.overseaslibrary.dialog.warning.WarningDialogCreator;
import com.kr.sdk.tools.EuropePrivacyHelper;
import com.kr.sdk.tools.KRSDKManager;
import com.kr.sdk.tools.ProtocolManager;
import com.kr.sdk.web.KRWebViewActivity;
import com.kr.sdk.web.ui.PersonalCenterDialog;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KrJavascriptInterface extends BridgeWebView.BaseJavascriptInterface {

    /**
     * Key read by set_transform_status and written by get_transform_status, so both directions use
     * the same JSON field name.
     */
    private static final String KEY_FLAG = "flag";

    /**
     * Static fields are shared by every instance, and each new instance replaces the web view and
     * activity held here.
     */
    private static BridgeWebView mWebView;
    private static Activity sActivity;
    /**
     * Callback id of the latest bindAccount call; a later call overwrites it, so handleBind always
     * replies to the most recent request.
     */
    private static String mBindCallbackId;

    private ClipboardManager clipboardManager;
    private final PersonalCenterDialog mPersonalCenterDialog;
    private final KRWebViewActivity krWebViewActivity;

    public KrJavascriptInterface(Map<String, OnBridgeCallback> localMap, BridgeWebView webView, KRWebViewActivity krWebViewActivity, PersonalCenterDialog personalCenterDialog) {
        super(localMap);
        this.mWebView = webView;
        this.mPersonalCenterDialog = personalCenterDialog;
        // The activity is taken from the web view's context and is used for language configuration
        // and resource string lookups.
        this.sActivity = ContextUtil.getActivityFromContext(mWebView.getContext());
        MultiLanguageUtil.getInstance().setConfiguration(sActivity);
        clipboardManager = (ClipboardManager) AppGlobals.getApplication().getSystemService(AppGlobals.getApplication().CLIPBOARD_SERVICE);
        this.krWebViewActivity = krWebViewActivity;
    }

    @Override
    public String send(String data) {
        return "it is default response";
    }

    /**
     * 客户端绑定
     */
    @JavascriptInterface
    public void bindAccount(String data, String callbackId) {
        // Stored before parsing, so the id is kept even when the data is not valid JSON or has no
        // type.
        mBindCallbackId = callbackId;
        CpLogger.i("KrJavascriptInterface", "bindAccount: " + data + ", callbackId: " + callbackId + " " + Thread.currentThread().getName());
        try {
            JSONObject jsonObject = new JSONObject(data);
            // Without a "type" field nothing is bound, and the page gets no reply here; success is
            // only reported later through handleBind.
            if (jsonObject.has("type")) {
                String type = jsonObject.getString("type");
                bindAccounts(type);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 绑定平台账号
     */
    private void bindAccounts(String mBindAccountName) {
        if (krWebViewActivity != null) {
            krWebViewActivity.bindAccount(mBindAccountName);
        }
    }

    /**
     * 切换账号
     */
    @JavascriptInterface
    public void switchAccount(String data, String callbackId) {
        CpLogger.i("KrJavascriptInterface", "switchAccount: " + data + ", callbackId: " + callbackId + " " + Thread.currentThread().getName());
        if (krWebViewActivity != null) {
            krWebViewActivity.logout();
        }
    }

    /**
     * 复制文本到剪贴板
     */
    @JavascriptInterface
    public void copyHandle(String data, String callbackId) {
        CpLogger.i("KrJavascriptInterface", "copyHandle: " + data + ", callbackId: " + callbackId + " " + Thread.currentThread().getName());
        if (mWebView != null) {
            // The reply is sent before the data is parsed, so the page is answered even when
            // copyText is missing or the JSON is invalid.
            mWebView.sendResponse("JSBtnClick response", callbackId);
        }
        try {
            JSONObject jsonObject = new JSONObject(data);
            if (jsonObject.has("copyText")) {
                String copyText = jsonObject.getString("copyText");
                // Empty text skips both the clipboard write and the toast.
                if (!TextUtils.isEmpty(copyText)) {
                    ClipData clipData = ClipData.newPlainText("text", copyText);
                    clipboardManager.setPrimaryClip(clipData);
                    Toast.makeText(AppGlobals.getApplication(), " Copied to the paste board", Toast.LENGTH_SHORT).show();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Both links stay empty until setProtocols finds a valid URL for them.
     */
    private String serviceUserUrl = "";
    private String servicePrivacyPolicyUrl = "";

    private void setProtocols() {
        List<String> list = ProtocolManager.getPrivacyProtocols();
        if (list.isEmpty()) {
            return;
        }
        String temp = list.get(0);
        if (CommonUtils.isValidUrl(temp)) {
            serviceUserUrl = list.get(0);
        }
        if (list.size() > 1) {
            temp = list.get(1);
            if (CommonUtils.isValidUrl(temp)) {
                servicePrivacyPolicyUrl = list.get(1);
            }
        }
    }

    /**
     * 获取服务协议和隐私协议
     */
    @JavascriptInterface
    public void get_agreement(String data, String callbackId) {
        CpLogger.i("KrJavascriptInterface", "get_agreement:" + data);
        // 设置 url
        setProtocols();
        // The reply is an array of two {title, link} objects in the order terms, then privacy; a
        // link is empty when no valid URL was found.
        JSONArray jsonArray = new JSONArray();
        try {
            JSONObject jsonObject = new JSONObject();// 服务协议
            jsonObject.put("title", ResourcesUtil.getString(sActivity, "kr_terms_of_service_user"));
            jsonObject.put("link", serviceUserUrl);
            jsonArray.put(jsonObject);
            JSONObject jsonObject2 = new JSONObject();// 隐私协议
            jsonObject2.put("title", ResourcesUtil.getString(sActivity, "kr_terms_of_service_privacy_policy"));
            jsonObject2.put("link", servicePrivacyPolicyUrl);
            jsonArray.put(jsonObject2);
        } catch (JSONException ignored) {
        }
        // A JSONException is ignored, so whatever entries were added before it are still sent.
        mWebView.sendResponse(jsonArray.toString(), callbackId);
    }

    /**
     * 完成账号注销
     */
    @JavascriptInterface
    public void completeCancellation(String data, String callbackId) {
        CpLogger.i("KrJavascriptInterface", "completeCancellation: " + data + ", callbackId: " + callbackId + " " + Thread.currentThread().getName());
        if (mPersonalCenterDialog != null) {
            mPersonalCenterDialog.cancelAccountSuccess();
        }
    }

    /**
     * 进入账号注销成功页面
     */
    @JavascriptInterface
    public void enter_cancellation_complete_page(String data, String callbackId) {
        CpLogger.i("KrJavascriptInterface", "enter_cancellation_complete_page:" + data);
        if (mPersonalCenterDialog != null) {
            mPersonalCenterDialog.setCancelAccountSuccess(true);
        }
    }

    /**
     * 获取欧盟地区的隐私协议状态
     */
    @JavascriptInterface
    public void get_transform_status(String data, String callbackId) {
        CpLogger.i("KrJavascriptInterface", "get_transform_status data:" + data);
        // 隐私协议
        JSONObject jsonObject = new JSONObject();
        try {
            // The reply takes the form {"flag":true} or {"flag":false}.
            boolean flag = EuropePrivacyHelper.isEuropePrivacyAgree();
            CpLogger.i("KrJavascriptInterface", "get_transform_status flag:" + flag);
            jsonObject.put(KEY_FLAG, flag);
        } catch (JSONException e) {
            LogUtil.e(e);
        }
        mWebView.sendResponse(jsonObject.toString(), callbackId);
    }

    /**
     * 设置欧盟地区的隐私协议状态
     */
    @JavascriptInterface
    public void set_transform_status(String data, String callbackId) {
        CpLogger.i("KrJavascriptInterface", "set_transform_status:" + data);
        // For non-Europe users the call is ignored silently, with no toast and no reply.
        if (!EuropePrivacyHelper.isEuropeUser()) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(data);
            // A missing flag shows the failure toast; org.json getBoolean also accepts the strings
            // "true" and "false", and any other value throws and is caught below.
            if (jsonObject.has(KEY_FLAG)) {
                EuropePrivacyHelper.updateEuropePrivacyAgree(jsonObject.getBoolean(KEY_FLAG));
                // The new agreement value is stored first, then the activity is told to update
                // marketing consent.
                if (krWebViewActivity != null) {
                    krWebViewActivity.updateMarketingConsent();
                }
                ToastUitl.showShortByRes("kr_change_success");
            } else {
                ToastUitl.showShortByRes("kr_change_failed");
            }
        } catch (JSONException e) {
            LogUtil.e(e);
            ToastUitl.showShortByRes("kr_change_failed");
        }
    }

    /**
     * 修改密码 成功回调
     */
    @JavascriptInterface
    public void password_set_success(String data, String callbackId) {
        CpLogger.i("KrJavascriptInterface", "password_set_success:" + data);
        if (mPersonalCenterDialog != null) {
            mPersonalCenterDialog.setChangePasswordSuccess(true);
        }
    }

    /**
     * 当前Token失效，退出登录
     */
    @JavascriptInterface
    public void invalid_token(String data, String callbackId) {
        CpLogger.i("KrJavascriptInterface", "invalid_token:" + data);
        if (krWebViewActivity != null) {
            krWebViewActivity.logout();
        }
    }

    /**
     * 处理第三方绑定返回结果
     */
    public static void handleBind(final BaseResult result) {
        // Runs on the main handler's thread, so the web view response and the dialog are created
        // there whatever thread reports the bind result.
        KRSDKManager.getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // Only code 0 counts as success; a null code or a null result falls to the failure
                // branch.
                if (result != null && result.code != null && result.code == 0) {
                    if (mWebView != null) {
                        // Fixed success payload; the page receives no other fields.
                        String responseData = "{\"success\":\"1\"}";
                        mWebView.sendResponse(responseData, mBindCallbackId);
                    }
                } else {
                    // An empty message is replaced by a default before the failure dialog is
                    // shown; a null result shows no dialog at all.
                    if (result != null && TextUtils.isEmpty(result.msg)) {
                        result.msg = "binding failure";
                    }
                    if (result != null && mWebView != null) {
                        WarningDialogCreator.showAccountBindFailedDialog(mWebView.getContext(), result.msg);
                    }
                }
            }
        });
    }

    private void showAgreement(String title, String url) {
        OpenKrWebViewUtil.openNormalSdkKrWebView(sActivity, title, url);
    }

    /**
     * Once cleared, a later handleBind neither replies to the page nor shows a dialog, because
     * both paths check mWebView.
     */
    public static void onDestroy() {
        mWebView = null;
        sActivity = null;
    }
}
