/*
 * Parses a JavaScript nativeInvoke request, routes it by its func name, and replies through
 * KrJsResponse to the same callbackId. A request carries event_id and func, plus optional params.
 * Parse errors and rejected checks become an error reply rather than an exception. The caller
 * passes a KRJsBrideHandler so the one supported function, ShowTransparentCloseButton, can check
 * and update the hosting UI.
 */
package com.kr.libcommon.webview.common;

import com.alibaba.fastjson.JSON;
import com.kr.libcommon.tools.CpLogger;
import com.kr.libcommon.tools.ThreadManager;
import com.kr.libcommon.widget.jsbridge.BridgeWebView;

import org.json.JSONObject;

public class KRJsBridgeCommon {
    private static final String TAG = "KRJsBridgeCommon";

    public void nativeInvoke(String requestJson, String callbackId,
                             BridgeWebView webView, KRJsBrideHandler jsBridgeHandler) {
        try {
            String request = requestJson;
            // A request that arrives double-encoded as a quoted JSON string is unwrapped once, so
            // the inner object can be parsed. A plain object string skips this step.
            if (request != null && request.startsWith("\"") && request.endsWith("\"")) {
                request = JSON.parseObject(request, String.class);
            }
            JSONObject inputJson = new JSONObject(request);
            // event_id and func are required. getString throws when either is missing, which ends
            // in the catch below with an empty event id.
            String eventId = inputJson.getString("event_id");
            String func = inputJson.getString("func");
            // params defaults to an empty object, so the handlers never receive null from this
            // path.
            JSONObject params = new JSONObject();
            if (inputJson.has("params")) {
                params = inputJson.getJSONObject("params");
            }
            KrJsResponse response = new KrJsResponse(eventId, callbackId);
            if (func.isEmpty()) {
                CpLogger.e(TAG, "nativeInvoke error: func is empty");
                response.onFuncNotFoundError("nativeInvoke error: func is empty", webView);
                return;
            }
            // func 处理
            nativeInvokeDispatch(func, params, response, webView, jsBridgeHandler);
        } catch (Throwable e) {
            String errorMsg = "nativeInvoke error: " + e.getMessage();
            CpLogger.e(TAG, errorMsg);
            // Parsing may have failed before event_id was read, so this reply carries an empty
            // event id.
            KrJsResponse response = new KrJsResponse("", callbackId);
            response.onInternalError(errorMsg, webView);
        }
    }

    private void nativeInvokeDispatch(String func, JSONObject params, KrJsResponse response,
                                      BridgeWebView webView, KRJsBrideHandler jsBridgeHandler) {
        // Only ShowTransparentCloseButton is recognised; any other name gets a FUNC_NOT_FOUND
        // reply.
        switch (func) {
            case "ShowTransparentCloseButton":
                showTransparentCloseButton(params, response, webView, jsBridgeHandler);
                break;
            default:
                // 无效的 func
                CpLogger.e(TAG, "nativeInvoke error: func not found");
                response.onFuncNotFoundError("nativeInvoke error: func not found", webView);
                break;
        }
    }

    private void showTransparentCloseButton(JSONObject params, KrJsResponse response, BridgeWebView webView
            , KRJsBrideHandler jsBridgeHandler) {
        // The checks run in order: the missing-UI and transparent-mode rejections come before the
        // parameter checks. Each failed check replies once and returns.
        if (jsBridgeHandler.isUiInvalid()) {
            CpLogger.i(TAG, "showTransparentCloseButton error: ui is invalid");
            response.onInternalError("showTransparentCloseButton error: ui is invalid", webView);
            return;
        }

        if (jsBridgeHandler.isTransparentMode()) {
            CpLogger.i(TAG, "showTransparentCloseButton error: webview must be transparent");
            response.onInternalError("showTransparentCloseButton error: webview must be transparent", webView);
            return;
        }

        if (params == null) {
            CpLogger.e(TAG, "showTransparentCloseButton error: params can not be null");
            response.onInvalidParamError("showTransparentCloseButton error: params can not be null", webView);
            return;
        }

        if (!params.has("enabled")) {
            CpLogger.e(TAG, "showTransparentCloseButton error: params must have enabled");
            response.onInvalidParamError("showTransparentCloseButton error: params must have enabled", webView);
            return;
        }

        // The change is posted to the UI thread, so the success reply is sent later from there. If
        // getBoolean cannot read enabled as a boolean, the caller gets an internal error instead.
        ThreadManager.runOnUiThread(() -> {
            try {
                boolean enabled = params.getBoolean("enabled");
                jsBridgeHandler.showTransparentCloseButton(enabled);
                CpLogger.i(TAG, "showTransparentCloseButton: success");
                response.onSuccess("showTransparentCloseButton: success", new JSONObject(), webView);
            } catch (Throwable e) {
                String errorMsg = "showTransparentCloseButton error: " + e.getMessage();
                CpLogger.e(TAG, errorMsg);
                response.onInternalError(errorMsg, webView);
            }}
        );
    }
}
