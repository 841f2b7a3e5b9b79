/*
 * Hosts an account-center page in a bridge-enabled WebView inside a popup dialog. initView looks
 * up views by resource name, wires the buttons, a progress-tracking chrome client, the JavaScript
 * bridge, an invokeSdkMethod handler and a PersonalWebViewClient, and then loads mUrl. The
 * page-load callbacks count a failure only when the failing URL, raw or URL-decoded, equals mUrl.
 * They then show the error tip and set mWebIsError, which makes refresh load mUrl again instead of
 * the current page. setUrl and setRefreshButtonShowed must be called before initView runs, because
 * it reads both values. Flags set from outside are reported to the owning activity when the user
 * presses close or back.
 */
package com.kr.sdk.web.ui;

import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.kr.libcommon.dialog.CommonPop;
import com.kr.libcommon.pop.ActivityPop;
import com.kr.libcommon.pop.BaseViewShow;
import com.kr.libcommon.pop.IActivity;
import com.kr.libcommon.tools.CommonUtils;
import com.kr.libcommon.tools.CpLogger;
import com.kr.libcommon.tools.LogUtil;
import com.kr.libcommon.tools.ResourcesUtil;
import com.kr.libcommon.tools.ThreadManager;
import com.kr.libcommon.web.KRWebView;
import com.kr.libcommon.widget.jsbridge.BridgeWebView;
import com.kr.sdk.web.KRWebViewActivity;
import com.kr.sdk.widget.jsbridge.KrJavascriptInterface;
import com.kr.sdk.widget.jsbridge.personal.PersonalWebViewClient;
import com.kr.sdk.widget.jsbridge.personal.hero.CustomWebInterface;
import com.kr.sdk.widget.jsbridge.personal.hero.WebViewHandler;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;

public class PersonalCenterDialog extends CommonPop implements View.OnClickListener, IActivity {
    /**
     * Resource ids resolved by name in initView; onClick matches the clicked view's id against the
     * close, back and refresh ids.
     */
    private int iv_close;
    private int iv_goback;
    private int iv_refresh;
    private int tv_title;
    private int webview;
    private BridgeWebView mWebview;
    private View mCloseBtn;
    private View mRefreshBtn;
    private TextView mTvTitle;
    private ImageView mBackBtn;
    private View mActionBar;
    private ProgressBar progressBar;
    private KrJavascriptInterface mKrJavascriptInterface;
    private final KRWebViewActivity krWebViewActivity;
    private KRWebView.KrWebViewShowListener krWebViewShowListener;
    /**
     * Passed unchanged to the PersonalWebViewClient built in initView.
     */
    private final HashMap<String, Object> httpsParams;
    /**
     * Package access so PersonalCenterDialogPageLoadListener can match failing URLs against it;
     * also the fallback that refresh loads after a failure.
     */
    String mUrl;
    private View tv_erro_tips;
    /**
     * Read only in initView, so changing it afterwards does not change the button's visibility.
     */
    private boolean refreshButtonShowed = true;
    /**
     * Set when the main URL fails to load and cleared on page start and on refresh; it decides
     * whether refresh calls loadUrl(mUrl) or reload().
     */
    private boolean mWebIsError;

    /**
     * Pending results that are not acted on when set; close and back report them to
     * krWebViewActivity.
     */
    private boolean mCancelAccountSuccess;
    private boolean mChangePasswordSuccess;

    /**
     * A finished page whose URL contains this string hides the action bar.
     */
    private static final String HERO_LOGOUT_URL = "https://www.portal.example/logout";

    public PersonalCenterDialog(KRWebViewActivity krWebViewActivity, HashMap<String, Object> httpsParams) {
        super(krWebViewActivity);
        this.krWebViewActivity = krWebViewActivity;
        this.httpsParams = httpsParams;
    }

    @Override
    protected FrameLayout viewLayout() {
        return BaseViewShow.emptyMatchParent(context);
    }

    @Override
    protected int getLayoutId() {
        return ResourcesUtil.getLayoutId(getContext(), "kuro_dialog_personal_center");
    }

    public void setKrWebViewShowListener(KRWebView.KrWebViewShowListener krWebViewShowListener) {
        this.krWebViewShowListener = krWebViewShowListener;
    }

    public void setUrl(String url) {
        this.mUrl = url;
    }

    public void setRefreshButtonShowed(boolean refreshButtonShowed) {
        this.refreshButtonShowed = refreshButtonShowed;
    }

    @Override
    protected void initView() {
        iv_close = ResourcesUtil.getIdId(getContext(), "iv_close");
        iv_goback = ResourcesUtil.getIdId(getContext(), "iv_goback");
        iv_refresh = ResourcesUtil.getIdId(getContext(), "iv_refresh");
        tv_title = ResourcesUtil.getIdId(getContext(), "titleTv");
        webview = ResourcesUtil.getIdId(getContext(), "webview");
        int webview_header = ResourcesUtil.getIdId(getContext(), "topBarContainer");
        TextView tvEroTips = findViewById(ResourcesUtil.getIdId(getContext(), "center_error_tips"));
        tvEroTips.setText(ResourcesUtil.getString(getContext(), "kr_network_connection_failure"));
        // Shown by the error callbacks and hidden on page start and refresh; onPageFinished also
        // reads its visibility to decide whether the load succeeded.
        tv_erro_tips = findViewById(ResourcesUtil.getIdId(mActivity, "tv_erro_tips"));

        mCloseBtn = findViewById(iv_close);
        mBackBtn = (ImageView) findViewById(iv_goback);
        mRefreshBtn = findViewById(iv_refresh);
        mRefreshBtn.setVisibility(refreshButtonShowed ? View.VISIBLE : View.GONE);
        mTvTitle = (TextView) findViewById(tv_title);
        mTvTitle.setText(ResourcesUtil.getString(getContext(), "kr_account_center"));

        mWebview = findViewById(webview);
        mWebview.setBackgroundColor(Color.parseColor("#FFFFFF"));
        mActionBar = findViewById(webview_header);

        progressBar = findViewById(ResourcesUtil.getIdId(mActivity, "progressbar"));

        mCloseBtn.setOnClickListener(this);
        mBackBtn.setOnClickListener(this);
        mRefreshBtn.setOnClickListener(this);
        mTvTitle.setOnClickListener(this);
        mWebview.setWebChromeClient(new WebChromeClient() {

            // These overloads forward to the one-argument version, which does nothing with the
            // callback.
            public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType) {
                openFileChooser(uploadFile);
            }

            public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
                openFileChooser(uploadFile);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress is tracked only while the bar is visible, so once it is hidden at 100
                // this returns early for all later progress.
                if (progressBar.getVisibility() != View.VISIBLE) {
                    return;
                }
                progressBar.setProgress(newProgress);
                if (newProgress == 100) {
                    // Leaves the full bar on screen for 200 ms before hiding it.
                    progressBar.postDelayed(() -> progressBar.setVisibility(View.GONE), 200);
                } else {
                    progressBar.setVisibility(View.VISIBLE);   //开始加载网页时显示进度条
                }

            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Returning true tells the WebView the request is handled here; filePathCallback
                // is not called.
                return true;
            }

            // File chooser requests are ignored
            public void openFileChooser(ValueCallback<Uri> uploadFile) {
            }
        });

        // Exposed to page scripts as WebViewJavascriptBridge; its static onDestroy runs when the
        // dialog is dismissed.
        mKrJavascriptInterface = new KrJavascriptInterface(mWebview.getCallbacks(), mWebview, krWebViewActivity, this);
        mWebview.addJavascriptInterface(mKrJavascriptInterface, "WebViewJavascriptBridge");

        WebViewHandler webViewHandler = new WebViewHandler(mWebview, this);
        webViewHandler.initNormalSettings();
        // Page calls to invokeSdkMethod are forwarded with their name and params to
        // CustomWebInterface.invokeSdkMethodNew, together with the activity.
        webViewHandler.addInvokeAsync("invokeSdkMethod",
                ((handler, name, params) ->
                        CustomWebInterface.invokeSdkMethodNew(handler, name, params, krWebViewActivity)), CustomWebInterface.invokeSdkMethod_params);////调用sdk注入的api的接口函数
        PersonalWebViewClient personalWebViewClient = new PersonalWebViewClient(webViewHandler, httpsParams, mActivity);
        // A token reported by the client is pushed to the page's getData handler; the page's reply
        // is only logged.
        personalWebViewClient.setRefreshBindStatusListener(token -> mWebview.callHandler("getData", token, s -> LogUtil.i(TAG, "response data from js " + s)));
        personalWebViewClient.setOnPageLoadListener(new PersonalWebViewClient.OnPageLoadListener() {
            @Override
            public void onPageStarted(String url) {
                // Each new page starts with the error state cleared, so a failure on an earlier
                // load does not count against it.
                mWebIsError = false;
                tv_erro_tips.setVisibility(View.GONE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                //加载完毕
                if (view.getProgress() == 100) {
                    dismissLoading();
                }

                // A load counts as a success only at progress 100 with no error tip showing; in
                // every other case the action bar is forced visible.
                if (tv_erro_tips.getVisibility() != View.VISIBLE && view.getProgress() == 100) {
                    if (krWebViewShowListener != null) krWebViewShowListener.showSuccess();
                    processActionBarWhenPageLoadFinished(url);
                } else {
                    showActionBar();
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                String decodedFailingUrl = "";
                try {
                    decodedFailingUrl = failingUrl == null ? "" : URLDecoder.decode(failingUrl, "UTF-8");
                } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                }
                boolean containsRequestUrl = TextUtils.equals(failingUrl, mUrl) || TextUtils.equals(decodedFailingUrl, mUrl);
                // Errors for subresources or for any other URL are ignored.
                if (!TextUtils.isEmpty(failingUrl) && containsRequestUrl) {
                    mWebIsError = true;
                    dismissLoading();
                    tv_erro_tips.setVisibility(View.VISIBLE);
                    if (krWebViewShowListener != null)
                        krWebViewShowListener.showFailed(errorCode, description);
                }
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                // HTTP errors follow the same matching rule, and the response's status code and
                // reason phrase are passed to the listener.
                Uri uri = request.getUrl();
                if (uri != null) {
                    String requestUrl = uri.toString();
                    String decodedRequestUrl = "";
                    try {
                        decodedRequestUrl = URLDecoder.decode(requestUrl, "UTF-8");
                    } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                    }
                    boolean containsRequestUrl = TextUtils.equals(requestUrl, mUrl) || TextUtils.equals(decodedRequestUrl, mUrl);
                    if (!TextUtils.isEmpty(requestUrl) && containsRequestUrl) {
                        mWebIsError = true;
                        dismissLoading();
                        tv_erro_tips.setVisibility(View.VISIBLE);
                        if (krWebViewShowListener != null) {
                            krWebViewShowListener.showFailed(errorResponse.getStatusCode(), errorResponse.getReasonPhrase());
                        }
                    }
                }
            }
        });
        mWebview.setWebViewClient(personalWebViewClient);
        mWebview.loadUrl(mUrl);//个人中心
        CpLogger.i(TAG, "UserCenter:" + mUrl);
        mWebview.setGson(new Gson());
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored once the owning activity is finishing or destroyed.
        if (krWebViewActivity == null || krWebViewActivity.isFinishing() || krWebViewActivity.isDestroyed()) {
            return;
        }
        // Dismisses first, then reports both pending results; when both flags are set, both calls
        // run.
        if (v.getId() == iv_close) {
            dismissDialog();
            if (mCancelAccountSuccess) {
                krWebViewActivity.cancelAccountSuccess();
            }
            if (mChangePasswordSuccess) {
                krWebViewActivity.logout();
            }
        } else if (v.getId() == iv_goback) {
            // Back steps through page history. At the first page it clears the cache and history
            // and closes the dialog. The pending results are reported on every press, including
            // plain history steps.
            if (mWebview.canGoBack()) {
                mWebview.goBack();
            } else {
                mWebview.clearCache(true);
                mWebview.clearHistory();
                dismissDialog();
            }
            if (mCancelAccountSuccess) {
                krWebViewActivity.cancelAccountSuccess();
            }
            if (mChangePasswordSuccess) {
                krWebViewActivity.logout();
            }
        } else if (v.getId() == iv_refresh) {
            String canonicalUrl = mWebview.getUrl();
            CpLogger.i(TAG, "refresh user center url: " + canonicalUrl);
            // A load counts as failed when the last load errored or when the current URL is not
            // valid, for example before any page has loaded; mUrl is then loaded again, and
            // otherwise the current page is reloaded.
            boolean isLoadFailure = mWebIsError || !CommonUtils.isValidUrl(canonicalUrl);
            mWebIsError = false;
            tv_erro_tips.setVisibility(View.GONE);
            if (isLoadFailure) {
                mWebview.loadUrl(mUrl);
            } else {
                mWebview.reload();
            }
        }
    }

    final void processActionBarWhenPageLoadFinished(String url) {
        if (TextUtils.isEmpty(url)) return;
        if (url.contains(HERO_LOGOUT_URL)) {
            hideActionBar();
        } else if (url.contains(mUrl)) {
            showActionBar();
        }
    }

    /**
     * Runs through ThreadManager.runOnUiThread; called from the page-load callbacks here and in
     * PersonalCenterDialogPageLoadListener.
     */
    final void showActionBar() {
        ThreadManager.runOnUiThread(() -> {
            if (mActionBar.getVisibility() != View.VISIBLE) {
                mActionBar.setVisibility(View.VISIBLE);
            }
        });
    }

    private void hideActionBar() {
        ThreadManager.runOnUiThread(() -> {
            if (mActionBar.getVisibility() != View.GONE) {
                mActionBar.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected boolean onDismissListener(ActivityPop activityPop) {
        // mWebview is still null if initView never ran; otherwise the cache is cleared and the
        // WebView destroyed before the base class handles dismissal.
        KrJavascriptInterface.onDestroy();
        if (mWebview != null) {
            mWebview.clearCache(true);
            mWebview.destroy();
        }
        return super.onDismissListener(activityPop);
    }

    /**
     * Deferred until the user presses close or back.
     */
    public void setCancelAccountSuccess(boolean cancelAccountSuccess) {
        this.mCancelAccountSuccess = cancelAccountSuccess;
    }

    public void setChangePasswordSuccess(boolean changePasswordSuccess) {
        this.mChangePasswordSuccess = changePasswordSuccess;
    }

    /**
     * Reports immediately, unlike setCancelAccountSuccess, which waits for close or back.
     */
    public void cancelAccountSuccess() {
        if (krWebViewActivity != null) {
            krWebViewActivity.cancelAccountSuccess();
        }
    }

    /**
     * Package access for PersonalCenterDialogPageLoadListener.
     */
    View getErrorTipsView() {
        return tv_erro_tips;
    }

    KRWebView.KrWebViewShowListener getKrWebViewShowListener() {
        return krWebViewShowListener;
    }

    /**
     * Package access for PersonalCenterDialogPageLoadListener. This dialog starts no page timeout
     * check of its own, so there is nothing to stop.
     */
    void stopPageTimeOutCheck() {
    }
}
