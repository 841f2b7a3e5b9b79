/*
 * Opens the SDK's web pages. Each public entry point resolves an Activity from the given Context
 * and builds a WebViewInfo. It then either shows the page in a KRWebViewDialog or asks
 * HardwareAccHelper for an intent, which it starts with INTENT_TYPE and INTENT_WEB_INFO extras.
 * Entry points differ in the intent type, the WebViewInfo constructor used and extra payloads such
 * as pay results or HTTP info. addParams appends session and device query parameters to URLs whose
 * host matches a whitelist entry; the agreement, announcement, pay and personal paths pass the URL
 * unchanged. Exceptions from building or starting the intent go to the caller's Function, except
 * on the agreement path, which drops them.
 */
package com.kr.libcommon.tools;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import androidx.arch.core.util.Function;

import com.kr.languagelib.MultiLanguageUtil;
import com.kr.libcommon.api.KrImp;
import com.kr.libcommon.model.UserInfo;
import com.kr.libcommon.model.WebPayResult;
import com.kr.libcommon.model.WebViewInfo;
import com.kr.libcommon.webview.KRWebViewDialog;
import com.kr.libcommon.webview.eventchannel.InProcessEventChannel;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class OpenKrWebViewUtil {

    /**
     * Returns url with token, uid, gameid, channelid, pkgid, did, sdk_version and language
     * appended as a query string when a whitelist entry matches its host, and otherwise returns it
     * as given.
     */
    private static String addParams(String url) {

        List<String> webViewUrlWhiteList = CommonManager.getInstance().getWebViewUrlWhiteList();
        UserInfo userInfo = CommonManager.getInstance().getUserInfo();
        // A null or empty whitelist returns the url untouched, so no parameters are added
        // anywhere.
        if (webViewUrlWhiteList != null && webViewUrlWhiteList.size() > 0) {
            for (int i = 0; i < webViewUrlWhiteList.size(); i++) {
                // An empty or null url fails this check for every entry and is returned as given.
                if (!TextUtils.isEmpty(url) && isWhiteListedUrl(url, webViewUrlWhiteList.get(i))) {
                    String gameID = ConfigManager.GetInstance().getGameID();
                    String channelID = ConfigManager.GetInstance().getChannelID();
                    String pkgid = ConfigManager.GetInstance().getPackageID();
                    String did = DeviceUtil.getDeviceID();
                    String sdk_version = CommonManager.getInstance().getVERSION_NAME();
                    String language = MultiLanguageUtil.getInstance().getLanguage();

                    HashMap<String, Object> map = new HashMap<>();
                    // Token and uid are added only when a user is present; the config and device
                    // values are always included.
                    if (userInfo != null) {
                        map.put("token", userInfo.getToken());
                        map.put("uid", userInfo.getUid());
                    }
                    map.put("gameid", gameID);
                    map.put("channelid", channelID);
                    map.put("pkgid", pkgid);
                    map.put("did", did);
                    map.put("sdk_version", sdk_version);
                    map.put("language", language);

                    // The format and order of the pairs come from CommonUtils.paramsToUrl, and
                    // HashMap iteration order is unspecified.
                    String paramString = CommonUtils.paramsToUrl(map);
                    if (url.contains("?")) {
                        url = url.concat("&").concat(paramString);
                    } else {
                        url = url.concat("?").concat(paramString);
                    }


                }

            }
        }
        return url;
    }

    /**
     * The substring test is a quick filter; the decision rests on comparing parsed hosts.
     */
    private static boolean isWhiteListedUrl(String url, String entry) {
        if (TextUtils.isEmpty(entry) || !url.contains(entry)) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        // An entry without a scheme gets "//" so Uri parses it as an authority: "example.com/path"
        // yields host "example.com".
        String entryHost = Uri.parse(entry.contains("://") ? entry : "//" + entry).getHost();
        if (TextUtils.isEmpty(host) || TextUtils.isEmpty(entryHost)) {
            return false;
        }
        host = host.toLowerCase(Locale.ROOT);
        entryHost = entryHost.toLowerCase(Locale.ROOT);
        // Leading dots are stripped so ".example.com" behaves like "example.com"; an entry made
        // only of dots is rejected below.
        while (entryHost.startsWith(".")) {
            entryHost = entryHost.substring(1);
        }
        if (entryHost.isEmpty()) {
            return false;
        }
        // Exact host or subdomain, compared in lower case: "pay.example.com" matches
        // "example.com", while "myexample.com" neither equals it nor ends with ".example.com".
        return host.equals(entryHost) || host.endsWith("." + entryHost);
    }


    /**
     * Plain page with orientation and header flags 0, an empty header title and extra, the close
     * button forced visible, no refresh button, and an Activity rather than a dialog; launch
     * failures are logged.
     */
    public static void openNormalKrWebView(final Context context,
                                           final String url, final String title) {
        openNormalKrWebView(context, 0, 0, title, url, "", "",
                "INTENT_TYPE_NORMAL", true,false, false, (e) -> {
                    Log.e("krsdk", "?? " + Log.getStackTraceString(e));
                    // The returned Boolean is not read by the caller.
                    return true;
                });
    }
    /**
     * 打开网页内嵌 sdk内部web界面
     */
    public static void openNormalSdkKrWebView(final Context context,
                                           final String url, final String title) {
        // Same as the plain overload except for the INTENT_TYPE_SDK_NORMAL intent type.
        openNormalKrWebView(context, 0, 0, title, url, "", "",
                "INTENT_TYPE_SDK_NORMAL", true,false, false, (e) -> {
                    Log.e("krsdk", "?? " + Log.getStackTraceString(e));
                    return true;
                });
    }

    public static void openNormalKrWebView(final Context context, final int type,
                                           final int headTitleVis, final String title,
                                           final String url, final String headTitle,
                                           final String extra,
                                           String intentType,
                                           boolean transparentCloseButtonAlwaysShowed,
                                           boolean refreshButtonShowed,
                                           boolean viewEnableInsets,
                                           Function<Throwable, Boolean> function) {

        // A null context, or one that does not resolve to an Activity, returns silently without
        // calling function.
        if (context == null) {
            return;
        }
        Activity curActivity = ContextUtil.getActivityFromContext(context);
        if (curActivity == null) {
            return;
        }

        // Built before the branch, with addParams and the login state evaluated now, so the dialog
        // and Activity paths receive the same info; an exception from addParams here propagates to
        // the caller rather than to function.
        final WebViewInfo webViewInfo = new WebViewInfo(type,
                headTitleVis,
                title,
                addParams(url),
                headTitle,
                extra,
                KrImp.getInstance().isLogined(), transparentCloseButtonAlwaysShowed,
                refreshButtonShowed,
                viewEnableInsets);


        // viewEnableInsets shows a dialog over the current Activity instead of starting one;
        // intentType and function are not used on this path.
        if(viewEnableInsets) {
        	openNormalKrWebViewInDialog(curActivity, webViewInfo);
        	return;
        }
        
        HardwareAccHelper.pickActivity(curActivity, (intent) -> {
            try {
                intent.putExtra("INTENT_TYPE", intentType);
                intent.putExtra("INTENT_WEB_INFO", webViewInfo);
                // Started from the original context, not curActivity.
                context.startActivity(intent);
            } catch (Throwable throwable) {
                function.apply(throwable);
            }
        });
    }
    
    private static void openNormalKrWebViewInDialog(Activity activity, WebViewInfo info) {
    	// Posted through ThreadManager.runOnUiThread so callers may be on any thread; each call
    	// builds a new dialog with its own InProcessEventChannel.
    	ThreadManager.runOnUiThread(()->{
    		new KRWebViewDialog(activity)
                    .setViewTitle(info.getWebViewTitle())
                    .setUrl(info.getUrl())
                    .setOrientation(info.getOrientation())
                    .setHeadVisibility(info.getHeadVisibility())
                    .setTransparentCloseButtonAlwaysShowed(info.getTransparentCloseButtonAlwaysShowed())
                    .setRefreshButtonShowed(info.getRefreshButtonShowed())
                    .setEventChannel(new InProcessEventChannel())
                    .setWebViewInfo(info)
                    .show();
    	});
        
    }

    /**
     * Caller supplies the login state, and WebViewInfo is built inside the callback, so addParams
     * runs only once an intent is provided and its exceptions reach function.
     */
    public static void openNormalKrWebView(final Context context, final int type,
                                           final int headTitleVis, final String title,
                                           final String url, final String headTitle,
                                           final String extra, boolean isLogined, String intentType,
                                           Function<Throwable, Boolean> function) {

        if (context == null) {
            return;
        }
        Activity curActivity = ContextUtil.getActivityFromContext(context);
        if (curActivity == null) {
            return;
        }
        HardwareAccHelper.pickActivity(curActivity, (intent) -> {
            try {
                // The seven-argument constructor gets title third, headTitle fifth and extra
                // sixth.
                WebViewInfo webViewInfo = new WebViewInfo(type,
                        headTitleVis,
                        title,
                        addParams(url),
                        headTitle,
                        extra,
                        isLogined);

                intent.putExtra("INTENT_TYPE", intentType);
                intent.putExtra("INTENT_WEB_INFO", webViewInfo);
                context.startActivity(intent);
            } catch (Throwable throwable) {
                function.apply(throwable);
            }
        });
    }

    /**
     * 打开用户协议页面
     *
     * @param context
     * @param url
     * @param title
     */
    public static void openAgreementNormalKrWebView(final Context context, final String url, final String title) {

        if (context == null) {
            return;
        }

        Activity curActivity = ContextUtil.getActivityFromContext(context);
        if (curActivity == null) {
            return;
        }

        // Anything thrown here is caught and dropped, with no log and no callback.
        HardwareAccHelper.pickActivity(curActivity, (intent) -> {
            try {

                // The URL is passed without addParams; the login state is read when the callback
                // runs, not when the method is called.
                WebViewInfo webViewInfo = new WebViewInfo(0,
                        0,
                        title,
                        url,
                        "",
                        KrImp.getInstance().isLogined());

                intent.putExtra("INTENT_TYPE", "INTENT_TYPE_AGREEMENT");
                intent.putExtra("INTENT_WEB_INFO", webViewInfo);
                context.startActivity(intent);
            } catch (Throwable throwable) {

            }
        });
    }


    /**
     * 公告页面的打开方式
     *
     * @param context   上下文
     * @param type      指定屏幕方向
     * @param headTitle 窗口名
     * @param url       地址
     * @param title     头部标题 （主要供默认头部使用）
     */
    public static void openAnnouncementKrWebView(final Context context, final int type,
                                                 final int headTitleVis,
                                                 final String headTitle, final String url,
                                                 final String title,
                                                 Function<Throwable, Boolean> function) {
        if (context == null) {
            return;
        }

        Activity curActivity = ContextUtil.getActivityFromContext(context);
        if (curActivity == null) {
            return;
        }
        // The intent type is fixed, unlike the normal and real-name paths, where the caller
        // chooses it.
        HardwareAccHelper.pickActivity(curActivity, (intent) -> {
            try {
                // Same seven-argument constructor as the normal overload, but headTitle takes the
                // third slot, the literal intent type the fifth and title the sixth; the URL is
                // not passed through addParams.
                WebViewInfo webViewInfo = new WebViewInfo(type,
                        headTitleVis,
                        headTitle,
                        url,
                        "INTENT_TYPE_ANNOUNCEMENT",
                        title,
                        KrImp.getInstance().isLogined());

                intent.putExtra("INTENT_TYPE", "INTENT_TYPE_ANNOUNCEMENT");
                intent.putExtra("INTENT_WEB_INFO", webViewInfo);
                context.startActivity(intent);
            } catch (Throwable throwable) {
                function.apply(throwable);
            }
        });
    }

    /**
     * 支付的打开方式
     *
     * @param context
     * @param type
     * @param headTitle
     * @param url
     * @param title
     */
    public static void openPayKrWebView(final Context context, final int type,
                                        final int headTitleVis,
                                        final String headTitle, final String url,
                                        final String title,
                                        WebPayResult webPayResult,
                                        Function<Throwable, Boolean> function) {
        if (context == null) {
            return;
        }
        Activity curActivity = ContextUtil.getActivityFromContext(context);
        if (curActivity == null) {
            return;
        }
        HardwareAccHelper.pickActivity(curActivity, (intent) -> {
            try {
                // Six-argument form, with headTitle third and title fifth, as the agreement page
                // uses with an empty fifth value; the URL is not passed through addParams.
                WebViewInfo webViewInfo = new WebViewInfo(type,
                        headTitleVis,
                        headTitle,
                        url,
                        title,
                        KrImp.getInstance().isLogined());

                intent.putExtra("INTENT_TYPE", "INTENT_TYPE_PAY");
                intent.putExtra("INTENT_WEB_INFO", webViewInfo);
                // The pay result travels as its own extra beside the web info, so the receiving
                // screen reads it separately.
                intent.putExtra("INTENT_WEB_PAY", webPayResult);
                context.startActivity(intent);
            } catch (Throwable throwable) {
                function.apply(throwable);
            }
        });
    }

    /**
     * 个人中心打开方式
     *
     * @param context
     * @param type
     * @param headTitle
     * @param url
     * @param title
     * @param httpInfo
     */
    public static void openPersonalKrWebView(final Context context, final int type,
                                             final int headTitleVis,
                                             final String headTitle, final String url,
                                             final String title, HashMap<String, Object> httpInfo,
                                             String accessTokenInfo,
                                             Function<Throwable, Boolean> function) {
        if (context == null) {
            return;
        }

        Activity curActivity = ContextUtil.getActivityFromContext(context);
        if (curActivity == null) {
            return;
        }

        HardwareAccHelper.pickActivity(curActivity, (intent) -> {
            try {
                // The URL is not passed through addParams; the HTTP info map and the access-token
                // string travel as separate extras below.
                WebViewInfo webViewInfo = new WebViewInfo(type,
                        headTitleVis,
                        headTitle,
                        url,
                        title,
                        KrImp.getInstance().isLogined());

                intent.putExtra("INTENT_TYPE", "INTENT_TYPE_PERSONAL");
                intent.putExtra("INTENT_WEB_INFO", webViewInfo);
                // A HashMap goes through Intent's Serializable overload, so its values must be
                // serializable for the launch to succeed.
                intent.putExtra("INTENT_HTTP_INFO", httpInfo);
                intent.putExtra("INTENT_ACCESS_TOKEN_INFO", accessTokenInfo);
                context.startActivity(intent);
            } catch (Throwable throwable) {
                function.apply(throwable);
            }
        });
    }


    /**
     * 实名制的打开方式
     *
     * @param context
     * @param type
     * @param headTitle
     * @param url
     * @param title
     * @param intentType
     */
    public static void openRealNameKrWebView(final Context context, final int type,
                                             final int headTitleVis,
                                             final String headTitle, final String url,
                                             final String title, String intentType,
                                             Function<Throwable, Boolean> function) {
        if (context == null) {
            return;
        }
        Activity curActivity = ContextUtil.getActivityFromContext(context);
        if (curActivity == null) {
            return;
        }
        // Unlike the announcement, pay and personal paths, this one applies addParams, inside the
        // callback so its exceptions reach function.
        HardwareAccHelper.pickActivity(curActivity, (intent) -> {
            try {
                WebViewInfo webViewInfo = new WebViewInfo(type,
                        headTitleVis,
                        headTitle,
                        addParams(url),
                        title,
                        KrImp.getInstance().isLogined());

                // The intent type comes from the caller; the other specialised openers in this
                // class hard-code theirs.
                intent.putExtra("INTENT_TYPE", intentType);
                intent.putExtra("INTENT_WEB_INFO", webViewInfo);
                context.startActivity(intent);
            } catch (Throwable throwable) {
                function.apply(throwable);
            }
        });
    }


    /**
     * 注册协议打开方式
     *
     * @param context
     * @param type
     * @param headTitle
     * @param url
     * @param title
     */
    public static void openRegisterKrWebView(final Context context, final int type,
                                             final int headTitleVis,
                                             final String headTitle, final String url,
                                             final String title,
                                             Function<Throwable, Boolean> function) {
        if (context == null) {
            return;
        }
        Activity curActivity = ContextUtil.getActivityFromContext(context);
        if (curActivity == null) {
            return;
        }
        HardwareAccHelper.pickActivity(curActivity, (intent) -> {
            try {
                // addParams runs inside the try, so its exceptions reach function, and the intent
                // type is fixed to INTENT_TYPE_REGISTER.
                WebViewInfo webViewInfo = new WebViewInfo(type,
                        headTitleVis,
                        headTitle,
                        addParams(url),
                        title,
                        KrImp.getInstance().isLogined());
                intent.putExtra("INTENT_TYPE", "INTENT_TYPE_REGISTER");
                intent.putExtra("INTENT_WEB_INFO", webViewInfo);
                context.startActivity(intent);
            } catch (Throwable throwable) {
                function.apply(throwable);
            }
        });
    }

}
