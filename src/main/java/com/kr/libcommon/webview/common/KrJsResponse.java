/*
 * Builds the reply sent back to JavaScript for one nativeInvoke call. Each on* method sets the
 * code, message and payload, serialises this object with fastjson, and sends the text to the web
 * view under the stored callbackId. The getters define the serialised fields, so callbackId, which
 * has no getter, stays out of the body.
 */
package com.kr.libcommon.webview.common;

import com.alibaba.fastjson.JSON;
import com.kr.libcommon.widget.jsbridge.BridgeWebView;

import org.json.JSONObject;

public class KrJsResponse {
    private String eventId;
    private String callbackId;
    private int code;
    private String msg;
    private JSONObject response;

    public KrJsResponse(String eventId, String callbackId) {
        this.eventId = eventId;
        this.callbackId = callbackId;
    }

    /**
     * Numeric values written to the code field. Zero means success and the others name the kind of
     * failure.
     */
    static class ErrorCode {
        public static final int SUCCESS = 0;
        public static final int INTERNAL_ERROR = 1;
        public static final int INVALID_PARAM = 2;
        public static final int FUNC_NOT_FOUND = 3;
    }

    public String getEventId() {
        return eventId;
    }
    public int getCode() {
        return code;
    }
    public String getMsg() {
        return msg;
    }
    public JSONObject getResponse() {
        return response;
    }

    /**
     * Error replies always carry an empty response object rather than null.
     */
    public void onFuncNotFoundError(String msg, BridgeWebView webView) {
        this.msg = msg;
        this.code = ErrorCode.FUNC_NOT_FOUND;
        this.response = new JSONObject();
        webView.sendResponse(JSON.toJSONString(this), this.callbackId);
    }
    public void onInvalidParamError(String msg, BridgeWebView webView) {
        this.msg = msg;
        this.code = ErrorCode.INVALID_PARAM;
        this.response = new JSONObject();
        webView.sendResponse(JSON.toJSONString(this), this.callbackId);
    }
    public void onInternalError(String msg, BridgeWebView webView) {
        this.msg = msg;
        this.code = ErrorCode.INTERNAL_ERROR;
        this.response = new JSONObject();
        webView.sendResponse(JSON.toJSONString(this), this.callbackId);
    }
    public void onSuccess(String msg, JSONObject response, BridgeWebView webView) {
        this.msg = msg;
        this.code = ErrorCode.SUCCESS;
        this.response = response;
        // The payload is converted from its org.json text into a fastjson value and replaces the
        // serialised response field, so the page receives it as nested JSON. A null payload leaves
        // the field as fastjson serialised it.
        com.alibaba.fastjson.JSONObject body = (com.alibaba.fastjson.JSONObject) JSON.toJSON(this);
        if (response != null) {
            body.put("response", JSON.parse(response.toString()));
        }
        webView.sendResponse(body.toJSONString(), this.callbackId);
    }
}
