/*
 * Serves as the JavaScript bridge object for the customer-service page. Its one exposed method,
 * getKfConfig, gathers a JSON object from several sources. These are the game and channel ids, the
 * channel name when plugin info exists, the caller's params, and the web-view config with
 * language, token and account ids. It sends that object back through mWebView.sendResponse under
 * the page-supplied callback name. Each optional source that is null simply leaves its keys out of
 * the object.
 */
package com.kr.sdk.feature.customerservice;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.kr.libcommon.model.ChannelInfo;
import com.kr.libcommon.model.KRWebViewConfig;
import com.kr.libcommon.model.WebCustomerServiceParams;
import com.kr.libcommon.tools.ConfigManager;
import com.kr.libcommon.tools.LogUtil;
import com.kr.libcommon.tools.PluginUtils;
import com.kr.libcommon.web.KRWebView;
import com.kr.libcommon.web.KrJavascriptInterface;
import com.kr.libcommon.widget.jsbridge.BridgeWebView;
import com.kr.libcommon.widget.jsbridge.OnBridgeCallback;

import java.util.Map;

import org.json.JSONObject;

/**
 * <h1>描述：客服Javascript接口类</h1>
 */
public class CustomerServiceJsInterface extends KrJavascriptInterface {
    
    private static final String TAG = "CustomerService";
    
    /**
     * Both fields come from CustomerServiceDialog's setters when the interface is built and may be
     * null.
     */
    private WebCustomerServiceParams mCustomerServiceParams;
    private final KRWebViewConfig krWebViewConfig;
    
    public CustomerServiceJsInterface(Map<String, OnBridgeCallback> callbacks,
    								  BridgeWebView webView,
                                      KRWebView krWebView,
                                      WebCustomerServiceParams customerServiceParams,
                                      KRWebViewConfig krWebViewConfig) {
        super(callbacks, webView, krWebView, "");
        this.mCustomerServiceParams = customerServiceParams;
        this.krWebViewConfig = krWebViewConfig;
    }
    
    /**
     * 获取游戏相关信息
     *
     * @param s        参数
     * @param callback 回调的方法
     */
    @SuppressWarnings("unused")
    @JavascriptInterface
    public void getKfConfig(final String s, final String callback) {
        JSONObject object = new JSONObject();
        // An exception stops further keys from being added, but the keys already put are still
        // sent; if getChannelInfo throws, for example, only game_id and channel_id reach the page.
        try {
            ConfigManager config = ConfigManager.GetInstance();
            object.put("game_id", config.getGameID());
            object.put("channel_id", config.getChannelID());
            
            ChannelInfo channelInfo = PluginUtils.getInstance().getChannelInfo();
            if (channelInfo != null) {
                object.put("channel_name", channelInfo.getChannelName());
            }
            
            if (mCustomerServiceParams != null) {
                object.put("from", mCustomerServiceParams.getmFrom());
                object.put("islogin", mCustomerServiceParams.getmIsLogin());
                // Empty role and server ids are left out instead of being sent as empty strings.
                if (!TextUtils.isEmpty(mCustomerServiceParams.getRoleId())) {
                    object.put("role_id", mCustomerServiceParams.getRoleId());
                }
                if (!TextUtils.isEmpty(mCustomerServiceParams.getServerId())) {
                    object.put("server_id", mCustomerServiceParams.getServerId());
                }
            }
            if (krWebViewConfig != null) {
                object.put("language", krWebViewConfig.getLanguage());
                object.put("token", krWebViewConfig.getToken());
                object.put("puid", krWebViewConfig.getPuid());
                object.put("cuid", krWebViewConfig.getCuid());
            }
        } catch (Throwable e) {
            LogUtil.e(e);
        }
        // the response holds the login token, so it is not written to the log
        LogUtil.openLog("getKfConfig");
        // This runs after the try block whatever happened in it, so the page always gets a reply,
        // at worst an empty object "{}".
        mWebView.sendResponse(object.toString(), callback);
    }
}
