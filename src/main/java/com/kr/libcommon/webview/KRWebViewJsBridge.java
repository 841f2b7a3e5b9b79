/*
 * Exposes native methods to JavaScript running in a web view inside a dialog. close_webview
 * dismisses the owning dialog on the UI thread. nativeInvoke passes a JSON request to the shared
 * KRJsBridgeCommon dispatcher, with this object as its handler. new_openPage opens a URL either in
 * a new in-app web view or in the external browser. The handler methods let the dispatcher query
 * and change the owning dialog's close button.
 */
package com.kr.libcommon.webview;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.kr.libcommon.tools.CommonUtils;
import com.kr.libcommon.tools.CpLogger;
import com.kr.libcommon.tools.EventsReportedUtil;
import com.kr.libcommon.tools.OpenKrWebViewUtil;
import com.kr.libcommon.tools.ThreadManager;
import com.kr.libcommon.webview.common.KRJsBrideHandler;
import com.kr.libcommon.webview.common.KRJsBridgeCommon;
import com.kr.libcommon.webview.eventchannel.IKRWebViewEventChannel;
import com.kr.libcommon.widget.jsbridge.BridgeWebView;
import com.kr.libcommon.widget.jsbridge.OnBridgeCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class KRWebViewJsBridge extends BridgeWebView.BaseJavascriptInterface implements KRJsBrideHandler {
    private static final String TAG = "KRWebViewJsBridge";
    private final KRJsBridgeCommon krJsBridgeCommon = new KRJsBridgeCommon();
    private final IKRWebViewEventChannel eventChannel;
    protected BridgeWebView mWebView;
    /**
     * Owning dialog; it supplies the activity, web view info and event channel used below.
     */
    private KRWebViewDialog mDialog;

    public KRWebViewJsBridge(Map<String, OnBridgeCallback> map, BridgeWebView webView, KRWebViewDialog dialog) {
        super(map);
        mWebView = webView;
        mDialog = dialog;
        // Read once at construction, so the dialog passed in must not be null.
        eventChannel = dialog.getEventChannel();
    }

    @Override
    public String send(String data) {
        // A fixed reply for the base interface's send, whatever data holds.
        return "it is default response";
    }

    @JavascriptInterface
    public void close_webview(String args, String callbackId) {
        CpLogger.i(TAG, "WebView call native: close_webview");
        // JavaScript interface calls arrive on a background thread, so the dismissal is posted to
        // the UI thread.
        ThreadManager.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mDialog != null) {
                    mDialog.dismiss();
                }
            }
        });
    }

    @JavascriptInterface
    public void nativeInvoke(String requestJson, String callbackId) {
        CpLogger.i(TAG, "WebView call native: nativeInvoke: " + requestJson);
        krJsBridgeCommon.nativeInvoke(requestJson, callbackId, mWebView, this);
    }

    @Override
    public void showTransparentCloseButton(boolean enabled) {
        mDialog.showTransparentCloseButton(enabled);
    }

    @Override
    public boolean isUiInvalid() {
        // Reports the UI as gone only when no dialog is attached. The dispatcher checks this
        // before touching the close button.
        return mDialog == null;
    }

    @Override
    public boolean isTransparentMode() {
        // Answered from the dialog's head visibility. The dispatcher rejects a close-button
        // request when this returns true.
        return mDialog.isHeadVisibility();
    }

    @JavascriptInterface
    public void new_openPage(String args,String callbackId) {
        CpLogger.i(TAG, "WebView call native: new_openPage:" + args);
        // The open event is reported before parsing, so it is counted even when the arguments are
        // then rejected.
        EventsReportedUtil.getInstance().gameOpenWebView();
        try {
            Activity activity = mDialog.getActivity();
            if (null == activity)return;
            // args must be a JSON object with url and type. A missing url returns silently, while
            // a missing type throws a JSONException that is only printed.
            JSONObject json = new JSONObject(args);
            if (!json.has("url"))return;
            String url = json.getString("url");
            String type = json.getString("type");
            String identifier = json.optString("identifier");
            if (TextUtils.isEmpty(type)) return;
            // When no identifier is given, the current dialog's identifier is reused, so the new
            // page shares it.
            if (TextUtils.isEmpty(identifier)) {
                if (mDialog != null && mDialog.getWebViewInfo() != null) {
                    identifier = mDialog.getWebViewInfo().getIdentifier();
                }
            }
            // The new page opens as a dialog only when the current one was itself shown in a
            // dialog.
            boolean isDialog = mDialog == null
                    ? false
                    : (mDialog.getWebViewInfo() != null && mDialog.getWebViewInfo().isShowInDialog());

            // A type of "webView" opens an in-app page. Any other non-empty type sends the URL to
            // the external browser and reports success, or failure with the exception message.
            if (type.equals("webView")) {

                OpenKrWebViewUtil.openNormalKrWebView(activity,0,0,
                        "",url, identifier,
                        "", "INTENT_TYPE_SDK_NORMAL",true,false,
                        isDialog, event -> true);
            } else {
                try {
                    CommonUtils.jumpUriToBrowser(activity, url);
                    EventsReportedUtil.getInstance().gameOpenWebViewSucc("6", "1");
                } catch (Exception e) {
                    EventsReportedUtil.getInstance().gameOpenWebViewFail("6", "1",
                            "-1", e.getMessage());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
