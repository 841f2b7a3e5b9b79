/*
 * Builds the JavaScript bridge that a page loads as heroJsBridge.js. Filter_Hsdk answers that
 * request with a script made of the j000_async helper and a heroJsBridge object. That object holds
 * the handler's initData and one member per registered method, each built from the MessageFormat
 * templates here. Async members call a Java object through asyncCall, and the Java side later
 * evaluates js1_asyncRet to settle the waiting promise.
 */
package com.kr.sdk.widget.jsbridge.personal.hero;

import android.webkit.WebResourceResponse;

import com.google.gson.Gson;
import com.kr.libcommon.tools.LogUtil;

import java.io.ByteArrayInputStream;

public class Consts {
    /**
     * These are MessageFormat templates: {0} is the method name, {1} the interface prefix and {2}
     * a comma-separated argument list. Doubled quotes give one literal quote, and '{' and '}' give
     * literal braces.
     */
    static String js1_fmtSync = "{0}: (param) => new Promise((resolve, reject) => resolve(eval({1}{0}.task.apply({1}{0}, [JSON.stringify(param)]))))";
    static String js1_fmtSync0 = "{0}: () => new Promise((resolve, reject) => resolve(eval({1}{0}.task(''''))))";
    static String js1_fmtSyncEx = "{0}: ({2}) => new Promise((resolve, reject) => resolve(eval({1}{0}.task.apply({1}{0}, [JSON.stringify('{'{2}'}')]))))";

    /**
     * With name pay and prefix __j000_invoke_func_, this yields pay: (param) =>
     * j000_async.asyncCall(10, taskId => __j000_invoke_func_pay.task.apply(__j000_invoke_func_pay,
     * [taskId, JSON.stringify(param)])), a promise that rejects after 10 seconds.
     */
    static String js1_fmtAsync = "{0}: (param) => j000_async.asyncCall(10, taskId => {1}{0}.task.apply({1}{0}, [taskId, JSON.stringify(param)]))";
    static String js1_fmtAsync0 = "{0}: () => j000_async.asyncCall(10, taskId => {1}{0}.task.apply({1}{0}, [taskId,'''']))";
    static String js1_fmtAsyncEx = "{0}: ({2}) => j000_async.asyncCall(10, taskId => {1}{0}.task.apply({1}{0}, [taskId, JSON.stringify('{'{2}'}')]))";
    /**
     * The ''{0}'' pair puts the task id inside single quotes, so the id must already be escaped
     * for a single-quoted JS string; {1} is inserted as raw JS.
     */
    static String js1_asyncRet = "javascript:j000_async.ret(''{0}'', {1})";

    public static Events.IFilterRequest Filter_Hsdk = (handler, view, url) -> {
        // Any other URL gets null, so this filter does not serve it.
        if (!url.endsWith("heroJsBridge.js"))
            return null;

        StringBuilder sb = new StringBuilder();
        sb.append(Consts.js0_async);
        // initData is appended as-is and must be a JS expression; a null field is written as null.
        sb.append(";\nconst heroJsBridge={\n  data:").append(handler.initData);

        String code;
        code = handler.genJsInvoke();
        if (code.length() > 0) {
            sb.append(",\n").append(code);
        }

        code = handler.genJsInvokeAsync();
        if (code.length() > 0) {
            sb.append(",\n").append(code);
        }
        sb.append("\n}");

        code = sb.toString();
        LogUtil.d(code);

        return new WebResourceResponse(
                "application/x-javascript",
                "UTF-8",
                new ByteArrayInputStream(code.getBytes()));
    };

    /**
     * asyncCall stores a resolver under a fresh id such as $3_1520.5 before it runs the task, so
     * even an immediate ret finds it. ret deletes the entry and returns false for an unknown or
     * timed-out id. The timeout removes the entry before rejecting with 'timeOut'.
     */
    final static String js0_async =
            "const j000_async = {\n" +
                    "  _serialNo: 0,\n" +
                    "  _Prefix: '$',\n" +
                    "  _genId: function () {\n" +
                    "    this._serialNo++;\n" +
                    "    const tag = window.performance.now().toString();\n" +
                    "    return this._Prefix + this._serialNo + '_' + tag;\n" +
                    "  },\n" +
                    "  _waitPool: new Map(),\n" +
                    "\n" +
                    "  ret: function (cbId, ...result) { // 返回结果\n" +
                    "    console.log('try return result for task=', cbId, ' value=', result);\n" +
                    "    const cb = this._waitPool.get(cbId);\n" +
                    "    if (cb) {\n" +
                    "      this._waitPool.delete(cbId);\n" +
                    "      cb.apply(cb, result);\n" +
                    "      return true\n" +
                    "    }\n" +
                    "    return false\n" +
                    "  },\n" +
                    "  asyncCall: function (timeOut, task) {\n" +
                    "    return new Promise((resolve, reject) => {\n" +
                    "      const waitId = this._genId();\n" +
                    "      console.log('try call for task=', waitId);\n" +
                    "      this._waitPool.set(waitId, info => {\n" +
                    "        window.clearTimeout(timeOutId);\n" +
                    "        resolve(info);\n" +
                    "      })\n" +
                    "      const timeOutId = window.setTimeout(() => {\n" +
                    "        this._waitPool.delete(waitId);\n" +
                    "        reject('timeOut');\n" +
                    "      }, timeOut*1000);\n" +
                    "      task(waitId);\n" +
                    "    })\n" +
                    "  }\n" +
                    "}";


    private static Gson gson;

    protected static synchronized Gson getGson() {
        if (gson == null)
            gson = new Gson();
        return gson;
    }
}
