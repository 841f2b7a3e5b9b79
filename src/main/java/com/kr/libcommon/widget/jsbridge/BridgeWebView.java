package com.kr.libcommon.widget.jsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * WebView with a two-way JS bridge.
 * <p>
 * Page to native: the host adds a {@link BaseJavascriptInterface} subclass under the name
 * "WebViewJavascriptBridge"; the page calls its methods as
 * {@code WebViewJavascriptBridge.<name>(data, callbackId)} and native answers with
 * {@link #sendResponse(String, String)}.
 * <p>
 * Native to page: every message is handed to the page's global function
 * {@code _handleMessageFromNative(message)}, message being a JSON object:
 * <ul>
 * <li>{@code {"handlerName","data","callbackId"}} from {@link #callHandler}: the page runs its
 * handler and, when callbackId is set, answers with
 * {@code WebViewJavascriptBridge.response(JSON.stringify({responseId: callbackId, responseData: result}))};</li>
 * <li>{@code {"responseId","responseData"}} from {@link #sendResponse}: the answer to the page's
 * call that carried that callbackId.</li>
 * </ul>
 */
public class BridgeWebView extends WebView {

    private static final String JS_RECEIVER = "_handleMessageFromNative";

    private final Map<String, OnBridgeCallback> mCallbacks = new ConcurrentHashMap<>();
    private final AtomicLong mUniqueId = new AtomicLong();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private Gson mGson = new Gson();

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void init() {
        getSettings().setJavaScriptEnabled(true);
    }

    /**
     * Callbacks of {@link #callHandler} still waiting for the page's answer, by callbackId. Pass it
     * to the BaseJavascriptInterface so that {@code response} can complete them.
     */
    public Map<String, OnBridgeCallback> getCallbacks() {
        return mCallbacks;
    }

    public void setGson(Gson gson) {
        mGson = gson;
    }

    /**
     * Calls the page's handler with data; callback (may be null) gets the handler's answer on the
     * main thread.
     */
    public void callHandler(String handlerName, String data, OnBridgeCallback callback) {
        JSRequest request = new JSRequest();
        request.handlerName = handlerName;
        request.data = data;
        if (callback != null) {
            String callbackId = "JAVA_CB_" + mUniqueId.incrementAndGet() + "_" + System.currentTimeMillis();
            mCallbacks.put(callbackId, callback);
            request.callbackId = callbackId;
        }
        dispatchToPage(mGson.toJson(request));
    }

    /**
     * Answers the page's call that carried callbackId. May be called from any thread.
     */
    public void sendResponse(String data, String callbackId) {
        JSResponse response = new JSResponse();
        response.responseId = callbackId;
        response.responseData = data;
        dispatchToPage(mGson.toJson(response));
    }

    private void dispatchToPage(String messageJson) {
        final String script = "if (typeof window." + JS_RECEIVER + " === 'function') { window."
                + JS_RECEIVER + "(" + messageJson + "); }";
        if (Looper.myLooper() == Looper.getMainLooper()) {
            evaluateJavascript(script, null);
        } else {
            mMainHandler.post(() -> evaluateJavascript(script, null));
        }
    }

    /**
     * Base of the objects a page reaches as "WebViewJavascriptBridge". Subclasses add their
     * {@code @JavascriptInterface} methods taking (data, callbackId).
     */
    public static abstract class BaseJavascriptInterface {

        private final Map<String, OnBridgeCallback> mCallbacks;
        private final Handler mHandler = new Handler(Looper.getMainLooper());

        public BaseJavascriptInterface(Map<String, OnBridgeCallback> callbacks) {
            mCallbacks = callbacks;
        }

        /**
         * The page's plain message without a handler name; the answer is returned at once.
         */
        @JavascriptInterface
        public String send(String data, String callbackId) {
            return send(data);
        }

        public abstract String send(String data);

        /**
         * The page's answer to {@link BridgeWebView#callHandler}: a JSON object
         * {@code {"responseId", "responseData"}}. The waiting callback runs once, on the main
         * thread.
         */
        @JavascriptInterface
        public void response(String data) {
            if (data == null) {
                return;
            }
            final String responseId;
            final String responseData;
            try {
                JSONObject object = new JSONObject(data);
                responseId = object.optString("responseId");
                Object value = object.opt("responseData");
                responseData = (value == null || value == JSONObject.NULL) ? null : value.toString();
            } catch (JSONException e) {
                return;
            }
            final OnBridgeCallback callback = mCallbacks.remove(responseId);
            if (callback != null) {
                mHandler.post(() -> callback.onCallBack(responseData));
            }
        }
    }
}
