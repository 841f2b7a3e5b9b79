/*
 * Holds the WebView, its request filters and the Java methods exposed to its page, and builds the
 * JS text for each. addInvokeAsync registers a proxy under the prefix plus the method name and
 * stores its generated member. genJsInvokeAsync joins those members when Filter_Hsdk serves
 * heroJsBridge.js, so methods must be added before the page loads that script. mIsActive starts
 * true and closeDialog clears it, which makes InvokeProxyAsync drop late results.
 */
package com.kr.sdk.widget.jsbridge.personal.hero;

import android.webkit.WebView;

import com.kr.libcommon.tools.LogUtil;
import com.kr.sdk.web.ui.PersonalCenterDialog;

import java.util.HashMap;
import java.util.SortedMap;
import java.util.TreeMap;

public class WebViewHandler {

    protected WebView webView;
    /**
     * 自定义拦截逻辑
     */
    public SortedMap<String, Events.IFilterRequest> filterRequests;
    /**
     * 供JS调用的方法表，[methodName, javascript-code]
     */
    protected HashMap<String, String> invokeSDKJS;
    protected HashMap<String, String> invokeSDKAsyncJS;
    protected HashMap<String, Events.IInvokeSDKAsync> invokeSDKAsync;
    /**
     * Prefix of each interface name; the generated JS uses the same prefix plus the method name,
     * so both must agree.
     */
    protected String flag_invokeAsyncFunc;
    protected String initData;
    private PersonalCenterDialog mPersonalCenterDialig;
    private boolean mIsActive;

    public WebViewHandler(WebView webView, PersonalCenterDialog dlg) {
        mIsActive = false;
        this.webView = webView;
        filterRequests = new TreeMap<>();
        invokeSDKJS = new HashMap<>();
        flag_invokeAsyncFunc = "__j000_invoke_func_";
        invokeSDKAsync = new HashMap<>();
        invokeSDKAsyncJS = new HashMap<>();
        mPersonalCenterDialig = dlg;
        mIsActive = true;
    }

    public WebView getWebView() {
        return webView;
    }

    /**
     * 注册 过滤Request方法
     */
    public WebViewHandler addFilterRequest(String name, Events.IFilterRequest fn) {
        filterRequests.put(name, fn);
        return this;
    }


    /**
     * 注册 异步执行方法
     */
    public WebViewHandler addInvokeAsync(String name, Events.IInvokeSDKAsync fn, String... params) {
        // Drops any sync entry of the same name so heroJsBridge does not get two members with that
        // name.
        removeInvoke(name);
        InvokeProxyAsync proxy = new InvokeProxyAsync(this, name, fn, params);
        invokeSDKAsync.put(name, fn);
        invokeSDKAsyncJS.put(name, proxy.genJS(flag_invokeAsyncFunc));
        String jsFuncName = flag_invokeAsyncFunc + name;
        LogUtil.d("addInvokeAsync " + jsFuncName);
        // An object added here is visible to the page only after its next load.
        webView.addJavascriptInterface(proxy, jsFuncName);
        return this;
    }

    /**
     * 拼接异步执行JS方法
     */
    protected String genJsInvokeAsync() {
        StringBuilder sb = new StringBuilder();
        // HashMap order is unspecified, so member order in heroJsBridge may vary; entries are
        // joined with a comma and newline.
        for (String string : invokeSDKAsyncJS.values()) {
            if (sb.length() > 0) {
                sb.append(" ").append(",\n");
            }
            sb.append(string);
        }

        return sb.toString();
    }

    public WebViewHandler removeInvoke(String... names) {
        for (String name : names) {
            invokeSDKJS.remove(name);
        }
        return this;
    }

    /**
     * 拼接普通执行JS方法
     */
    protected String genJsInvoke() {
        StringBuilder sb = new StringBuilder();
        for (String string : invokeSDKJS.values()) {
            if (sb.length() > 0) {
                sb.append(" ").append(",\n");
            }
            sb.append(string);
        }

        return sb.toString();
    }

    /**
     * 注册逻辑拦截
     * 目标JS方法拦截返回heroJsBridge.js
     * 组装完成的进替换到WebView内容
     */
    public WebViewHandler initNormalSettings() {
        addFilterRequest("heroJsBridge", Consts.Filter_Hsdk);
        return this;
    }

    public void closeDialog() {
        // Nulling the dialog makes later calls skip the dismissal.
        if (mPersonalCenterDialig != null) {
            mPersonalCenterDialig.dismissDialog();
            mPersonalCenterDialig = null;
        }

        mIsActive = false;
    }

    public void webViewGoBack() {
        // Does nothing when there is no history to go back to.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        }
    }

    public boolean isActive() {
        return mIsActive;
    }
}
