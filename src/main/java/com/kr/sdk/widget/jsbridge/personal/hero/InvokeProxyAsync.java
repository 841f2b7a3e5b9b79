/*
 * Exposes one Java method to the page as a JavascriptInterface object and generates the JS member
 * that calls it. task hands the call to a worker thread. On the UI thread it then evaluates
 * j000_async.ret with the task id and the packed result, which resolves the page's pending
 * promise.
 */
package com.kr.sdk.widget.jsbridge.personal.hero;

import android.webkit.JavascriptInterface;

import com.kr.libcommon.tools.LogUtil;
import com.kr.libcommon.tools.ThreadManager;

import java.text.MessageFormat;

public class InvokeProxyAsync {

    private final WebViewHandler handler;
    private final String name;
    private final Events.IInvokeSDKAsync fn;
    private final String[] params;

    public InvokeProxyAsync(WebViewHandler handler, String name, Events.IInvokeSDKAsync fn, String... params) {
        this.handler = handler;
        this.name = name;
        this.fn = fn;
        this.params = params;
    }

    @JavascriptInterface
    public Object task(String taskId, String params) {
        LogUtil.d("\t\ttask[" + name + "]: taskId=" + taskId + " params=" + params);
        ThreadManager.runOnWorkThread(() -> {
            Object ret = fn.task(handler, name, params);
            ThreadManager.runOnUiThread(() -> {
                LogUtil.d("\t\ttask[" + name + "]: ret=" + ret);
                String code = MessageFormat.format(Consts.js1_asyncRet, quotedContent(taskId), JsData.packRet2Js(ret));
                LogUtil.d("\t\ttask[" + name + "]: return " + code);
                if (handler == null || !handler.isActive() || handler.getWebView() == null){
                    LogUtil.e("handler is null ,or handler.getWebView() is null");
                    return;
                }
                handler.getWebView().evaluateJavascript(code, null);
            });
        });
        return JsData.RET_ASYNC_FLAG;
    }

    private static String quotedContent(String value) {
        if (value == null)
            return "null";
        // Gson turns a'b into a quoted, escaped JSON string; stripping the outer double quotes
        // leaves text that fits inside js1_asyncRet's single quotes.
        String quoted = Consts.getGson().toJson(value);
        return quoted.substring(1, quoted.length() - 1);
    }

    public String genJS(String prex) {
        if (params == null || params.length == 0)
            return MessageFormat.format(Consts.js1_fmtAsync, name, prex);

        // An empty first param selects the no-argument template. Otherwise params become named
        // arguments, so method_name and params give (method_name,params) and
        // JSON.stringify({method_name,params}).
        if (params[0].length() == 0)
            return MessageFormat.format(Consts.js1_fmtAsync0, name, prex);

        StringBuilder sb = new StringBuilder();
        for (String p : params) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(p);
        }
        return MessageFormat.format(Consts.js1_fmtAsyncEx, name, prex, sb.toString());
    }

}
