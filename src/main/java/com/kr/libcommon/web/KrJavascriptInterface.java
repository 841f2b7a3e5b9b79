/*
 * Serves JavaScript bridge calls from a BridgeWebView page shown in a KRWebView dialog. Each
 * @JavascriptInterface method takes a data string and a callbackId and forwards the request to the
 * dialog. When the dialog's mActivity implements IWebViewBinderCall, the request goes to that
 * activity instead. Several methods reply through mWebView.sendResponse with the same callbackId.
 * nativeInvoke hands generic calls to KRJsBridgeCommon, passing this object as the handler whose
 * showTransparentCloseButton, isUiInvalid and isTransparentMode answer its UI questions. Bridge
 * calls arrive on a WebView background thread, which is why some UI work is posted to the main
 * handler.
 */
package com.kr.libcommon.web;

import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.kr.libcommon.aidl.IWebViewBinderCall;
import com.kr.libcommon.global.AppGlobals;
import com.kr.libcommon.tools.CommonManager;
import com.kr.libcommon.tools.CpLogger;
import com.kr.libcommon.tools.LogUtil;
import com.kr.libcommon.tools.ResourcesUtil;
import com.kr.libcommon.tools.ToastUitl;
import com.kr.libcommon.webview.common.KRJsBrideHandler;
import com.kr.libcommon.webview.common.KRJsBridgeCommon;
import com.kr.libcommon.widget.jsbridge.BridgeWebView;
import com.kr.libcommon.widget.jsbridge.OnBridgeCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class KrJavascriptInterface extends BridgeWebView.BaseJavascriptInterface implements KRJsBrideHandler {
    private static final String TAG = "KrJavascriptInterface";
    protected final BridgeWebView mWebView;
    private final KRWebView mDialog;
    private final ClipboardManager clipboardManager;
    /**
     * Returned to the page unchanged by get_bizsiren_payload.
     */
    private String mOtherParamsJsonStr;

    private KRJsBridgeCommon krJsBridgeCommon;

    public KrJavascriptInterface(Map<String, OnBridgeCallback> methods, BridgeWebView webView, KRWebView dialog, String otherParams) {
        super(methods);
        mWebView = webView;
        clipboardManager = (ClipboardManager) AppGlobals.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        mDialog = dialog;
        mOtherParamsJsonStr = otherParams;
        krJsBridgeCommon = new KRJsBridgeCommon();
    }

    @Override
    public String send(String data) {
        return "it is default response";
    }

    @JavascriptInterface
    public void close_webview(String data, String callbackId) {
        LogUtil.d("KrJavascriptInterface  close_webview");
        // Posted to the main thread because closing the dialog touches UI, and bridge calls run on
        // a background thread.
        CommonManager.getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (mDialog != null) {
                    mDialog.closeDialog();
                }
            }
        });
    }

    @JavascriptInterface
    public void enter_success_page(String data, String callbackId) {
        LogUtil.d(TAG, "enter_success_page: " + data + ", callbackId: " + callbackId + " " + Thread.currentThread().getName());
        // Only flags the dialog; it is not closed here.
        if (mDialog != null) {
            mDialog.setLogOut(true);
        }
    }

    @JavascriptInterface
    public void cancellation_complete(String data, String callbackId) {
        LogUtil.d(TAG, "cancellation_complete: " + data + ", callbackId: " + callbackId + " " + Thread.currentThread().getName());
        // The host activity logs out before the dialog closes. If the activity does not implement
        // IWebViewBinderCall, the dialog still closes.
        if (mDialog != null && mDialog.mActivity instanceof IWebViewBinderCall) {
            ((IWebViewBinderCall) mDialog.mActivity).logout();
        }
        if (mDialog != null) {
            mDialog.closeDialog();

        }
    }

    @JavascriptInterface
    public void client(String data, String callbackId) {
        LogUtil.d(TAG, "call client " + data + ", callbackId: " + callbackId + " " + Thread.currentThread().getName());
        // Replies with a fixed string, so the page's callback for callbackId always fires.
        mWebView.sendResponse("submitFromWeb response", callbackId);
    }

    @JavascriptInterface
    public void nativeInvoke(final String json, String callbackId) {
        CpLogger.i(TAG, "nativeInvoke:" + json);
        // KRJsBridgeCommon parses json and replies through mWebView. Passing this lets it call the
        // handler methods below.
        krJsBridgeCommon.nativeInvoke(json, callbackId, mWebView, this);
    }


    @Override
    public void showTransparentCloseButton(boolean show) {
        if (mDialog != null) {
            mDialog.showTransparentCloseButton(show);
        }
    }

    @Override
    public boolean isUiInvalid() {
        // The order matters: each later check dereferences what the earlier checks proved
        // non-null.
        return mDialog == null || mDialog.mActivity == null || mDialog.mActivity.isFinishing() || mDialog.mActivity.isDestroyed();
    }

    @Override
    public boolean isTransparentMode() {
        // With no dialog this reports true, the same as a visible header.
        return mDialog == null || mDialog.isHeadVisibility();
    }


    /**
     * Takes a String array, not the data and callbackId pair. Gson turns the ids, e.g. {"1","2"},
     * into the JSON array ["1","2"]. That array goes to the page's redPoint handler on the main
     * thread after 10 ms.
     */
    @JavascriptInterface
    public void notifyRedPoint(String[] ids) {
        if (ids == null) {
            return;
        }
        CommonManager.getInstance().getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {

                Gson gson = new Gson();
                String data = gson.toJson(ids);
                LogUtil.d("redPoint " + data);
                mWebView.callHandler("redPoint", data, new OnBridgeCallback() {
                    @Override
                    public void onCallBack(String value) {
                        LogUtil.d("redPoint " + value);
                    }
                });
            }
        }, 10);
    }

    @JavascriptInterface
    public void save_redPoint(String data, String callbackId) {
        // The raw data string is forwarded unparsed.
        if (mDialog != null && mDialog.mActivity instanceof IWebViewBinderCall) {
            ((IWebViewBinderCall) mDialog.mActivity).updateAnnouncementContentWithRedIds(data);
        }
    }

    @JavascriptInterface
    public void new_openPage(String data, String callbackId) {
        LogUtil.d("new_openPage: " + data);
        if (mDialog != null && mDialog.mActivity instanceof IWebViewBinderCall) {
            ((IWebViewBinderCall) mDialog.mActivity).newOpenPage(data);
        }
    }

    private static final String KEY_EMAIL = "email";

    /**
     * Forwards the email field only when the JSON object has that key. Malformed JSON is logged
     * and ignored, and no response is sent for callbackId.
     */
    @JavascriptInterface
    public void email_register_success(String data, String callbackId) {
        LogUtil.d(TAG, "email_register_success:" + data);
        try {
            JSONObject jsonObject = new JSONObject(data);
            if (jsonObject.has(KEY_EMAIL)) {
                String email = jsonObject.getString(KEY_EMAIL);
                if (mDialog != null && mDialog.mActivity instanceof IWebViewBinderCall) {
                    ((IWebViewBinderCall) mDialog.mActivity).onEmailReturn(email);
                }
            }
        } catch (JSONException e) {
            LogUtil.e(e);
        }

    }

    /**
     * Handled the same way as email_register_success, through the same onEmailReturn.
     */
    @JavascriptInterface
    public void password_reset_success(String data, String callbackId) {
        LogUtil.d(TAG, "password_reset_success:" + data);
        try {
            JSONObject jsonObject = new JSONObject(data);
            if (jsonObject.has(KEY_EMAIL)) {
                String email = jsonObject.getString(KEY_EMAIL);
                if (mDialog != null && mDialog.mActivity instanceof IWebViewBinderCall) {
                    ((IWebViewBinderCall) mDialog.mActivity).onEmailReturn(email);
                }
            }
        } catch (JSONException e) {
            LogUtil.e(e);
        }
    }

    @JavascriptInterface
    public void get_bizsiren_payload(String data, String callbackId) {
        CpLogger.i(TAG, "get_bizsiren_payload:" + data);
        mWebView.sendResponse(mOtherParamsJsonStr, callbackId);
    }

    private static final String KEY_CODE = "code";

    /**
     * code defaults to -1, so a missing key counts as failure, and only 0 succeeds. For example,
     * {"code":0} shows the toast, closes the dialog and reports success, while {"code":2} reports
     * failure with the raw data. The empty response is still sent after malformed JSON.
     */
    @JavascriptInterface
    public void send_bizsiren_res(String data, String callbackId) {
        CpLogger.i(TAG, "send_bizsiren_succ:" + data);
        try {
            int code = -1;
            JSONObject jsonObject = new JSONObject(data);
            if (jsonObject.has(KEY_CODE)) {
                code = jsonObject.getInt(KEY_CODE);
            }

            if (code == 0) {
                ToastUitl.showShort(ResourcesUtil.getString(mWebView.getContext(), "kr_confirm_success"));
                mDialog.closeDialog();
                ((IWebViewBinderCall) mDialog.mActivity).onBizsirenSuccess();
                ((IWebViewBinderCall) mDialog.mActivity).onEventReport("tripartite_age_show_succ", "");
            } else {
                ((IWebViewBinderCall) mDialog.mActivity).onEventReport("tripartite_age_show_fail", data);
            }
        } catch (JSONException e) {
            LogUtil.e(e);
        }

        mWebView.sendResponse("", callbackId);
    }

    /**
     * Notifies the host activity, then acknowledges with an empty response.
     */
    @JavascriptInterface
    public void onAgeVerificationClose(String data, String callbackId) {
        CpLogger.i(TAG, "onAgeVerificationClose:" + data);
        ((IWebViewBinderCall) mDialog.mActivity).onAgeVerificationClose();
        mWebView.sendResponse("", callbackId);
    }

    @JavascriptInterface
    public void onPageReady(String data, String callbackId) {
        CpLogger.i(TAG, "onPageReady:" + data);
        String senceId = "";
        try {
            // data must be a JSON string, so "\"home\"" yields home. A parse error keeps the empty
            // default, and a null result from empty data is caught by isEmpty, so setPageReady
            // only gets non-empty ids.
            senceId = new Gson().fromJson(data, String.class);
        } catch (Exception e) {
            CpLogger.e(TAG, "onPageReady error: " + e.getMessage());
        }
        if (TextUtils.isEmpty(senceId)) {
            CpLogger.e(TAG, "onPageReady senceId is null");
        } else {
            mDialog.setPageReady(senceId);
        }
        mWebView.sendResponse("", callbackId);
    }

    @JavascriptInterface
    public void setAgeVerificationPageType(String data, String callbackId) {
        CpLogger.i(TAG, "setAgeVerificationPageType:" + data);
        String pageType = "";
        try {
            // Parsed like onPageReady; only a non-empty type reaches setRealNamePageType. The call
            // is acknowledged either way.
            pageType = new Gson().fromJson(data, String.class);
        } catch (Exception e) {
            CpLogger.e(TAG, "setAgeVerificationPageType error: " + e.getMessage());
        }
        if (TextUtils.isEmpty(pageType)) {
            CpLogger.e(TAG, "setAgeVerificationPageType pageType is null");
        } else {
            mDialog.setRealNamePageType(pageType);
        }
        mWebView.sendResponse("", callbackId);
    }

    @JavascriptInterface
    public void onAgeVerificationPageLeave(String data, String callbackId) {
        CpLogger.i(TAG, "onAgeVerificationPageLeave:" + data);
        // Only sets the dialog flag; the empty response acknowledges the call.
        mDialog.setAgeVerificationPageLeave(true);
        mWebView.sendResponse("", callbackId);
    }
}
