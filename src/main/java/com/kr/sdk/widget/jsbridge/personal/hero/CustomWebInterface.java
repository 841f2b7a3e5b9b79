/*
 * Handles the page's SDK requests by parsing a JSON object and acting on its method_name. close
 * either steps the WebView back or closes the dialog, and cancelSuccess logs the activity out.
 */
package com.kr.sdk.widget.jsbridge.personal.hero;

import com.kr.libcommon.tools.LogUtil;
import com.kr.libcommon.tools.ThreadManager;
import com.kr.sdk.web.KRWebViewActivity;

import org.json.JSONObject;

public class CustomWebInterface {

    private static final String TAG = "CustomWebInterface";

    /**
     * When these are passed as addInvokeAsync params, the JS function takes (method_name, params)
     * and sends both as one JSON object.
     */
    public static String[] invokeSdkMethod_params = {"method_name", "params"};

    public static Object invokeSdkMethodNew(WebViewHandler handler, String name, String params, KRWebViewActivity activity) {
        try {
            LogUtil.d("invokeSdkMethodNew");
            JSONObject json = JsData.parseObject(params);
            // Empty, non-JSON or non-object input gives RET_INVALID; an unknown or missing
            // method_name maps to -1 and does nothing.
            if (json == null)
                return JsData.RET_INVALID;
            LogUtil.d("invokeSdkMethod json: " + params);
            int i = 0;
            String methodNam = json.optString("method_name");
            switch (methodNam) {
                case "close":
                    i = 0;
                    break;
                case "cancelSuccess":
                    i = 1;
                    break;
                default:
                    i = -1;
            }

            switch (i) {
                case 0:
                    LogUtil.d(TAG, "close");
                    // WebView navigation and dialog dismissal need the UI thread, and the caller
                    // may not be on it.
                    ThreadManager.runOnUiThread(() -> {
                        if (null != handler) {
                            if (activity.initIsLogined) {
                                // 已登录状态，则返回上一页
                                handler.webViewGoBack();
                            } else {
                                // 进入游玩状态
                                handler.closeDialog();
                            }
                        }
                    });
                    break;
                case 1:
                    LogUtil.d(TAG, "cancelSuccess");
                    activity.logout();
                    break;
            }
        } catch (Exception e) {
            // Errors are only logged, and the caller still gets RET_OK.
            LogUtil.e(e);
        }
        return JsData.RET_OK;
    }
}
