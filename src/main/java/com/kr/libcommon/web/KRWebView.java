/*
 * Shows a web page inside a CommonPop dialog, either under a title bar with back, close and
 * refresh buttons or, when the header is hidden, on a transparent background with a floating close
 * button. Callers configure it through chained setters, and initView reads those values once to
 * build the views, configure the WebView, install the JavaScript bridge and the two clients, and
 * load url. The WebViewClient callbacks share the mWebIsError and mWebIsStarted flags. They use
 * them to choose between the error tips and a success report to KrWebViewShowListener. On show the
 * activity's orientation is saved and replaced; on dismiss the WebView is released, the
 * close-button timeout is cancelled and the saved orientation is restored.
 */
package com.kr.libcommon.web;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.kr.libcommon.aidl.IWebViewBinderCall;
import com.kr.libcommon.dialog.CommonPop;
import com.kr.libcommon.pop.ActivityPop;
import com.kr.libcommon.pop.BaseViewShow;
import com.kr.libcommon.tools.CommonManager;
import com.kr.libcommon.tools.CommonUtils;
import com.kr.libcommon.tools.CpLogger;
import com.kr.libcommon.tools.ResourcesUtil;
import com.kr.libcommon.tools.ThreadManager;
import com.kr.libcommon.tools.URLComparator;
import com.kr.libcommon.widget.jsbridge.BridgeWebView;

/**
 * onClick handles clicks for its own buttons, matching each click against view ids that initView
 * looks up by resource name.
 */
public class KRWebView extends CommonPop implements View.OnClickListener {

    private static final String TAG = "krsdk.KRWebView";
    private ProgressBar progressBar;

    private View lineView;


    private View rl_title;
    private int tv_title_id;
    private TextView tv_title;
    /**
     * Each id is resolved at runtime from a resource name and kept in a field, so onClick can
     * compare the clicked view's id against it.
     */
    private int iv_goback_id;
    private View iv_goback;
    /**
     * Read only in initView, so changing it after the views are built has no effect; the refresh
     * button shows by default.
     */
    private boolean refreshButtonShowed = true;
    private int iv_close_id;
    private View iv_close;
    private int iv_refresh_id;
    private View iv_refresh;
    private int iv_trans_close_id;
    private View iv_trans_close;

    private String viewTitle = "";
    /**
     * Compared only against View.VISIBLE. Since View.VISIBLE is 0 and the field defaults to 0, the
     * header shows unless a caller passes GONE or INVISIBLE.
     */
    private int headVisibility;

    /**
     * The page loaded in initView. The error callbacks also compare failing URLs against it, and
     * refresh-after-error reloads it.
     */
    private String url;
    protected BridgeWebView wb_agreement;
    private View tv_erro_tips;

    protected KrJavascriptInterface mKrJavascriptInterface;

    private View mRootView;
    private FrameLayout fullscreenContainer;
    private View customView;
    private WebChromeClient.CustomViewCallback customViewCallback;

    private FileChooser fileChooser;

    // web弹屏的方向，控制web弹屏自身的横竖屏。
    private Integer orientation = 0;
    // 弹窗前所在Activity的方向
    private int defaultOrientation;

    /**
     * Passed to the KrJavascriptInterface constructor in setupJavascriptInterface, so it must be
     * set before initView runs.
     */
    private String otherParamsJsonStr = "";

    private KrWebViewShowListener mKrWebViewShowListener;

    /**
     * Set by setPageReady and handed to KrWebViewCloseAndBackListener with the page type on close
     * and back.
     */
    private String pageSenceId = "";

    // 实名制页面类型
    private String realNamePageType = "";

    // 年龄验证页面离开
    private boolean ageVerificationPageLeave = false;


    /**
     * Page type values that setRealNamePageType matches to pick a title; shouldOverrideUrlLoading
     * also checks the bizsiren type.
     */
    public static final String PAGE_TYPE_PARENTAL_VERIFICATION = "parentalVerification";

    public static final String PAGE_TYPE_SDK_AGE_VERIFICATION = "sdkAgeVerification";

    public static final String PAGE_TYPE_PARENTAL_VERIFICATION_CONFIRM = "parentalVerificationConfirm";

    public static final String PAGE_TYPE_BIZSIREN_AGE_VERIFICATION = "bizsirenAgeVerification";

    /**
     * WebView progress runs from 0 to 100, so 100 means the load has finished.
     */
    public static final int PROGRESS_FINISH = 100;
    // 不需要处理屏幕方向。
    private boolean noNeedHandleOrientation = false;
    /**
     * Set by the SSL, network or HTTP error callbacks, but only when the failing URL matches url.
     * It is cleared only by the refresh button, so each onPageFinished shows the error tips until
     * a refresh.
     */
    private boolean mWebIsError = false;
    /**
     * Delay in milliseconds before the transparent close button may appear on a page that is still
     * loading.
     */
    private static final int TRANS_CLOSE_SHOW = 3000;
    /**
     * True from onPageStarted until the next onPageFinished; it makes sure the close-button
     * timeout is cancelled once per started load.
     */
    private boolean mWebIsStarted = false;

    /**
     * Bound to the main looper so the delayed runnable changes view visibility on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Checks progress when it fires, not when it is posted. A page still at 60 after 3000 ms gets
     * a visible close button; a page that has reached 100 gets nothing.
     */
    private final Runnable showTransCloseRunnable = new Runnable() {
        @Override
        public void run() {
            if (wb_agreement != null && wb_agreement.getProgress() < PROGRESS_FINISH) {
                if (iv_trans_close != null) {
                    iv_trans_close.setVisibility(View.VISIBLE);
                }
            }

        }
    };


    /**
     * JavaScript global name under which mKrJavascriptInterface is exposed to the page.
     */
    public static final String BRIDGE_NAME = "WebViewJavascriptBridge";


    private KrWebViewCloseAndBackListener mCloseAndBackListener;

    private AudioManager audioManager;

    private AudioManager.OnAudioFocusChangeListener audioFocusChangeListener;

    /**
     * Last focus change reported to audioFocusChangeListener; onActivityPause compares it with
     * AUDIOFOCUS_LOSS.
     */
    private int audioFocus;

    /**
     * When true, the transparent close button is shown from the start and onPageFinished never
     * hides it.
     */
    private boolean transparentCloseButtonAlwaysShowed;

    /**
     * When set, the back button closes the dialog instead of stepping back in history, and
     * closeDialog asks the activity to log out if it implements IWebViewBinderCall.
     */
    private boolean logOut;

    private LoadUrlListener mLoadUrlListener;

    public KrJavascriptInterface getKrJavascriptInterface() {
        return mKrJavascriptInterface;
    }

    public KRWebView(Context context) {
        super(context);
    }

    public String getViewTitle() {
        return viewTitle;
    }

    /**
     * Like the other setters, this returns this for chaining; the values take effect when initView
     * reads them.
     */
    public KRWebView setViewTitle(String viewTitle) {
        this.viewTitle = viewTitle;
        return this;
    }

    public KRWebView setHeadVisibility(int headVisibility) {
        this.headVisibility = headVisibility;
        return this;
    }

    public KRWebView setRefreshButtonShowed(boolean refreshButtonShowed) {
        this.refreshButtonShowed = refreshButtonShowed;
        return this;
    }

    public KRWebView setTransparentCloseButtonAlwaysShowed(boolean transparentCloseButtonAlwaysShowed) {
        this.transparentCloseButtonAlwaysShowed = transparentCloseButtonAlwaysShowed;
        return this;
    }

    /**
     * Applied in handleOrientation on show. ActivityInfo.SCREEN_ORIENTATION_PORTRAIT (1) becomes
     * sensor portrait, and any other value, including the default 0, becomes sensor landscape,
     * unless noNeedHandleOrientation passes the value through as is.
     */
    public KRWebView setOrientation(int orientation) {
        this.orientation = orientation;
        return this;
    }

    public KRWebView setOtherParams(String otherParamsJsonStr) {
        this.otherParamsJsonStr = otherParamsJsonStr;
        return this;
    }

    public String getUrl() {
        return url;
    }

    public KRWebView setUrl(String url) {
        this.url = url;
        return this;
    }

    public boolean isLogOut() {
        return logOut;
    }

    public void setLogOut(boolean logOut) {
        this.logOut = logOut;
    }

    @Override
    protected FrameLayout viewLayout() {
        return BaseViewShow.emptyMatchParent(context);
    }

    @Override
    protected int getLayoutId() {
        return ResourcesUtil.getLayoutId(mActivity, "kr_channel_dialog_webview");
    }


    /**
     * Gives CommonPop the transparent close button's id through this hook.
     */
    @Override
    protected int getClickThroughViewId() {
        return ResourcesUtil.getIdId(mActivity, "iv_trans_close");
    }


    /**
     * Left empty; all setup happens in initView.
     */
    @Override
    protected void initData() {
    }


    @Override
    protected void initView() {
        mRootView = findViewById(ResourcesUtil.getIdId(getContext(), "ll_web_root"));

        // With the header the root is opaque #F9F9F9; without it the colour has alpha 00 and is
        // fully transparent.
        mRootView.setBackgroundColor(headVisibility == View.VISIBLE ? Color.parseColor("#F9F9F9") : Color.parseColor("#00FFFFFF"));

        rl_title = findViewById(ResourcesUtil.getIdId(getContext(), "topBarContainer"));

        lineView = findViewById(ResourcesUtil.getIdId(getContext(), "lineView"));

        TextView tv_erro_title = (TextView) findViewById(ResourcesUtil.getIdId(getContext(), "center_error_tips"));
        tv_erro_title.setText(ResourcesUtil.getString(getContext(), "kr_network_connection_failure"));

        iv_goback_id = ResourcesUtil.getIdId(mActivity, "iv_goback");
        iv_goback = findViewById(iv_goback_id);
        iv_goback.setOnClickListener(this);

        tv_title_id = ResourcesUtil.getIdId(mActivity, "titleTv");
        tv_title = (TextView) findViewById(tv_title_id);
        // A null or empty title leaves the text blank.
        if (TextUtils.isEmpty(viewTitle)) {
            tv_title.setText("");
        } else {
            tv_title.setText(viewTitle);

        }

        iv_close_id = ResourcesUtil.getIdId(mActivity, "iv_close");
        iv_close = findViewById(iv_close_id);
        iv_close.setOnClickListener(this);

        iv_refresh_id = ResourcesUtil.getIdId(mActivity, "iv_refresh");
        iv_refresh = findViewById(iv_refresh_id);
        iv_refresh.setOnClickListener(this);

        iv_refresh.setVisibility(refreshButtonShowed ? View.VISIBLE : View.GONE);

        iv_trans_close_id = ResourcesUtil.getIdId(mActivity, "iv_trans_close");
        iv_trans_close = findViewById(iv_trans_close_id);

        // The lookup may return null, so each later use of iv_trans_close checks for null first.
        if (iv_trans_close != null) {
            iv_trans_close.setOnClickListener(this);
        }

        progressBar = (ProgressBar) findViewById(ResourcesUtil.getIdId(mActivity, "progressbar"));

        wb_agreement = (BridgeWebView) findViewById(ResourcesUtil.getIdId(mActivity, "wb_agreement"));

        wb_agreement.setBackgroundColor(headVisibility == View.VISIBLE ? Color.parseColor("#F9F9F9") : Color.parseColor("#00FFFFFF"));

        tv_erro_tips = findViewById(ResourcesUtil.getIdId(mActivity, "tv_erro_tips"));


        fullscreenContainer = (FrameLayout) findViewById(ResourcesUtil.getIdId(mActivity, "fullscreen_container"));

        // FileChooser keeps the pending upload callback between handleOnShowFileChooser and
        // onActivityResult.
        fileChooser = new FileChooser(mActivity);
        // showHead and hideHead post their changes through ThreadManager.runOnUiThread.
        if (headVisibility == View.VISIBLE) {
            showHead();
        } else {
            hideHead();
        }
        // Audio focus is requested as transient may-duck at setup; if the manager is unavailable,
        // setAudioListener only logs.
        if (getContext() != null && getContext().getSystemService(Context.AUDIO_SERVICE) != null)
            audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        setAudioListener(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK);

        BridgeWebView.setWebContentsDebuggingEnabled(true);

        // JavaScript and DOM storage are on. File URLs may not read other files or other origins,
        // and HTTPS pages may not load HTTP content.
        WebSettings webSettings = wb_agreement.getSettings();
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDomStorageEnabled(true);
        // The page starts with no cache. The back button switches to LOAD_CACHE_ELSE_NETWORK, and
        // a successful onPageFinished switches back.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDatabaseEnabled(true);
        webSettings.setAllowContentAccess(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        // Fixing text zoom at 100 keeps the system font scale from resizing page text.
        webSettings.setTextZoom(100);

        // 简易版web调试
        WebView.setWebContentsDebuggingEnabled(true);

        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);

        webSettings.setUseWideViewPort(true);
        // 支持跨域cookie
        CookieManager.getInstance().setAcceptThirdPartyCookies(wb_agreement, true);

        // 简易版jsbridge的关键代码
        setupJavascriptInterface();
        //如果不设置WebViewClient，请求会跳转系统浏览器
        setupWebViewClient();

        setupChromeClient();

        wb_agreement.setGson(new Gson());

        CpLogger.i(TAG, "loadUrl: " + url);
        CpLogger.i(TAG, "cache mode: " + wb_agreement.getSettings().getCacheMode());
        wb_agreement.loadUrl(url);


        // Without a header the close button appears either at once or after the 3000 ms timeout,
        // and a loading indicator covers the page until onPageFinished dismisses it.
        if (headVisibility != View.VISIBLE) {
            if (!transparentCloseButtonAlwaysShowed) {
                startTransCloseTimeOut();
            } else {
                showTransparentCloseButton(true);
            }
            showLoading();
        }

    }


    /**
     * If focus was lost while shown, pausing re-requests it as AUDIOFOCUS_GAIN_TRANSIENT.
     */
    @Override
    public void onActivityPause() {
        if (audioFocus == AudioManager.AUDIOFOCUS_LOSS) {
            CpLogger.i(TAG, "onPause AUDIOFOCUS_LOSS try gain audio focus");
            setAudioListener(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        }
    }

    /**
     * Each call replaces audioFocusChangeListener with a new one that records every focus change
     * in audioFocus, then requests focus on STREAM_MUSIC with the given gain type.
     */
    private void setAudioListener(int audioFocusType) {
        audioFocusChangeListener = focus -> {
            CpLogger.i(TAG, "audioFocusChangeListener: " + focus);
            audioFocus = focus;
        };
        if (audioManager == null) {
            CpLogger.e(TAG, "audioManager is null");
            return;
        }
        if (audioManager.requestAudioFocus(audioFocusChangeListener, AudioManager.STREAM_MUSIC, audioFocusType) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            CpLogger.i(TAG, "audio focus been granted");
        }
    }

    protected void setupWebViewClient() {
        wb_agreement.setWebViewClient(new WebViewClient() {

            // The font file is cancelled quietly. Any other SSL error dismisses loading, is
            // flagged and reported only for the main url, and then goes to the default handling,
            // which cancels that load.
            @Override
            public void onReceivedSslError(android.webkit.WebView view, SslErrorHandler handler, SslError error) {
                // 游戏字体资源取消加载，其余交给默认处理
                CpLogger.d(TAG, "onReceivedSslError: " + error.toString());

                String urlString = error.getUrl();
                if (!TextUtils.isEmpty(urlString) && urlString.contains("/font/gameFont.ttf")) {
                    handler.cancel();
                    return;
                }

                // Only an error on the main url counts; a failing subresource is logged but does
                // not mark the page as failed.
                boolean isCurrentError = URLComparator.areEqual(urlString, url);

                int primaryError = error.getPrimaryError();
                String errStringInfo = error.toString();
                dismissLoading();

                if (!TextUtils.isEmpty(urlString) && isCurrentError) {
                    mWebIsError = true;
                    if (mKrWebViewShowListener != null) {
                        mKrWebViewShowListener.showFailed(primaryError, errStringInfo);
                    }
                }

                super.onReceivedSslError(view, handler, error);

            }

            // The url parameter here hides the field, so the listener receives the URL actually
            // starting, which may be a redirect or an in-page navigation.
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                CpLogger.d(TAG, "onPageStarted ");
                super.onPageStarted(view, url, favicon);
                // The immersive flags are reapplied to the loading dialog's window on every page
                // start, hiding the status and navigation bars while it shows.
                getChannelLoadingDialog().getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // 隐藏home键、多任务键
                                | View.SYSTEM_UI_FLAG_FULLSCREEN  // 隐藏状态栏
                                | View.SYSTEM_UI_FLAG_IMMERSIVE);

                getChannelLoadingDialog().setCancelable(true);
                // A GONE title bar means headless mode, which uses the loading dialog instead of
                // the progress bar.
                if (rl_title.getVisibility() == View.GONE) {
                    showLoading();
                }
                // Tips from an earlier failure are hidden; onPageFinished shows them again if
                // mWebIsError is still set.
                tv_erro_tips.setVisibility(View.GONE);
                mWebIsStarted = true;
                if (mLoadUrlListener != null) {
                    mLoadUrlListener.onLoad(url);
                }
            }

            // Trace: a main page answered with 404 sets mWebIsError in onReceivedHttpError. Then
            // this method cancels the timeout, shows the transparent close button in headless mode
            // and shows the error tips, and no success is reported.
            @Override
            public void onPageFinished(WebView view, String url) {

                CpLogger.e(TAG, "  onPageFinished " + url);


                dismissLoading();
                if (mWebIsError) {
                    if (mWebIsStarted) {
                        stopTransCloseTimeOut();
                        mWebIsStarted = false;
                    }

                    if (headVisibility != View.VISIBLE) {
                        showTransparentCloseButton(true);
                    }
                    tv_erro_tips.setVisibility(View.VISIBLE);
                } else {
                    mRootView.setBackgroundColor(headVisibility == View.VISIBLE ? Color.parseColor("#F9F9F9") : Color.parseColor("#00FFFFFF"));
                    if (tv_erro_tips.getVisibility() != View.VISIBLE) {
                        // Success is reported only when progress reads exactly 100 at this moment,
                        // so a finish callback with lower progress reports nothing.
                        if (mKrWebViewShowListener != null && view.getProgress() == PROGRESS_FINISH) {
                            mKrWebViewShowListener.showSuccess();
                        }
                    }
                    if (mWebIsStarted) {
                        stopTransCloseTimeOut();
                        mWebIsStarted = false;
                    }
                    if (wb_agreement != null) {
                        // Restores the no-cache mode that a back navigation may have switched to
                        // cache-first.
                        wb_agreement.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

                    }

                    // In headless mode the title bar is hidden again, since only rl_title's
                    // visibility tells onPageStarted and onProgressChanged which mode is active.
                    if (headVisibility != View.VISIBLE) {
                        rl_title.setVisibility(View.GONE);
                        lineView.setVisibility(View.GONE);
                    }
                    // Unless pinned visible, the close button is hidden once the page has loaded,
                    // undoing the timeout or the initial show.
                    if (!transparentCloseButtonAlwaysShowed) {
                        showTransparentCloseButton(false);
                    }

                }

            }


            // Here the field url is compared, because the parameter is named failingUrl.
            @Override
            public void onReceivedError(WebView view, int errorCode, String
                    description, String failingUrl) {
                CpLogger.d(TAG, "onReceivedError: failingUrl " + failingUrl + " error: " + errorCode + " description: " + description);
                boolean isCurrentError = URLComparator.areEqual(failingUrl, url);

                if (!TextUtils.isEmpty(failingUrl) && isCurrentError) {
                    mWebIsError = true;
                    if (mKrWebViewShowListener != null) {
                        mKrWebViewShowListener.showFailed(errorCode, description);
                    }
                }
                super.onReceivedError(view, errorCode, description, failingUrl);
            }


            // This callback fires for subresources too, so only a response whose URL matches url
            // flags the page. For example, a 404 on an image is logged but ignored.
            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                Uri uri = request.getUrl();
                if (uri != null) {
                    String urlString = uri.toString();
                    CpLogger.d(TAG, "onReceivedHttpError: errorResponse " + errorResponse.getStatusCode() + " url: " + urlString);
                    boolean isCurrentError = URLComparator.areEqual(urlString, url);

                    if (!TextUtils.isEmpty(urlString) && isCurrentError) {
                        mWebIsError = true;
                        if (mKrWebViewShowListener != null) {
                            mKrWebViewShowListener.showFailed(errorResponse.getStatusCode(), errorResponse.getReasonPhrase());
                        }
                    }
                }
                super.onReceivedHttpError(view, request, errorResponse);

            }

            // Returning true keeps the app process alive after the renderer dies; the host
            // activity is finished instead, since this WebView can no longer be used.
            @Override
            public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
                if (mActivity != null) {
                    mActivity.finish();
                }
                return true; // 返回 true 表示已处理，避免应用崩溃
            }

            // On the bizsiren age page, navigating to about:blank is cancelled and the WebView
            // steps back one entry if it can. Other URLs go to the default, which lets the WebView
            // load them itself.
            @Override
            public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
                CpLogger.i(TAG, "shouldOverrideUrlLoading url: " + url);
                if ("about:blank".equals(url)) {
                    if (TextUtils.equals(realNamePageType, PAGE_TYPE_BIZSIREN_AGE_VERIFICATION)) {
                        if (wb_agreement.canGoBack()) {
                            wb_agreement.goBack();
                        }
                        return true;
                    }
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
    }

    /**
     * Besides the file chooser and fullscreen video, this drives the top progress bar, but only
     * while the title bar is visible.
     */
    protected void setupChromeClient() {
        wb_agreement.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                return handleOnShowFileChooser(webView, filePathCallback, fileChooserParams);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (rl_title.getVisibility() == View.VISIBLE) {
                    if (progressBar.getVisibility() != View.VISIBLE) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    progressBar.setProgress(newProgress);
                    if (newProgress == PROGRESS_FINISH) {
                        // The 200 ms delay lets the bar be drawn full before it hides.
                        progressBar.postDelayed(() -> progressBar.setVisibility(View.GONE), 200);
                    }
                }


            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                showFullScreen(view, callback);
            }

            @Override
            public void onHideCustomView() {
                hideFullScreen();
            }
        });
    }

    /**
     * FileChooser holds the callback until onActivityResult answers it; returning true tells the
     * WebView the callback will be answered here.
     */
    protected boolean handleOnShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        if (fileChooser != null) {
            fileChooser.setUploadMessageAboveL(filePathCallback);
            fileChooser.uploadPicture();
        }
        return true;
    }

    /**
     * The page's fullscreen view replaces the WebView inside fullscreenContainer until
     * hideFullScreen runs.
     */
    private void showFullScreen(View view, WebChromeClient.CustomViewCallback callback) {
        customView = view;
        customViewCallback = callback;
        fullscreenContainer.addView(view);
        fullscreenContainer.setVisibility(View.VISIBLE);
        wb_agreement.setVisibility(View.GONE);
    }

    /**
     * The custom view is removed, the WebView is shown again, and the callback is notified once
     * and cleared, so a second call does nothing more.
     */
    private void hideFullScreen() {
        if (customView != null) {
            fullscreenContainer.removeView(customView);
            customView = null;
        }
        fullscreenContainer.setVisibility(View.GONE);
        wb_agreement.setVisibility(View.VISIBLE);
        if (customViewCallback != null) {
            customViewCallback.onCustomViewHidden();
            customViewCallback = null;
        }
    }

    protected void setupJavascriptInterface() {
        // The interface receives the bridge's callback registry, the WebView, this popup and the
        // extra params, so page scripts can reach the popup.
        mKrJavascriptInterface = new KrJavascriptInterface(wb_agreement.getCallbacks(), wb_agreement, this, otherParamsJsonStr);
        wb_agreement.addJavascriptInterface(mKrJavascriptInterface, BRIDGE_NAME);
    }


    //如果三秒后还未get到getProgress<100,设置透明关闭显示
    private void startTransCloseTimeOut() {
        mHandler.postDelayed(showTransCloseRunnable, TRANS_CLOSE_SHOW);
    }

    /**
     * Removes a pending close-button runnable; does nothing if none is queued.
     */
    public void stopTransCloseTimeOut() {
        mHandler.removeCallbacks(showTransCloseRunnable);
    }

    /**
     * Showing the header hides the transparent close button, because the title bar carries its own
     * close button.
     */
    private void showHead() {

        ThreadManager.runOnUiThread(() -> {

            if (iv_trans_close != null) {
                iv_trans_close.setVisibility(View.GONE);
            }

            rl_title.setVisibility(View.VISIBLE);
            lineView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);

        });

    }

    private void hideHead() {
        ThreadManager.runOnUiThread(() -> {
            rl_title.setVisibility(View.GONE);
            lineView.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);

        });
    }

    /**
     * Back and close go first to mCloseAndBackListener when one is set. The default back action
     * closes the dialog in logout mode or when there is no history; otherwise it stops the current
     * load and steps back using cache-first mode.
     */
    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == iv_goback_id) {
            CpLogger.i(TAG, "goback_id: " + iv_goback_id);

            // 设置了监听时交给监听处理返回
            if (mCloseAndBackListener != null) {
                mCloseAndBackListener.onBack(realNamePageType, pageSenceId);
            } else {
                if (isLogOut()) {
                    closeDialog();
                } else {
                    if (wb_agreement != null && wb_agreement.canGoBack()) {
                        wb_agreement.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                        wb_agreement.stopLoading();
                        dismissLoading();
                        wb_agreement.goBack();
                    } else {
                        closeDialog();
                    }
                }

            }
        } else if (viewId == iv_close_id) {
            CpLogger.i(TAG, "iv_close_id: " + iv_close_id);
            if (mCloseAndBackListener != null) {
                mCloseAndBackListener.onClose(realNamePageType, pageSenceId);
            } else {
                closeDialog();
            }
        } else if (viewId == iv_refresh_id) {
            CpLogger.i(TAG, "iv_refresh_id: " + iv_refresh_id);
            String reloadUrl = wb_agreement.getUrl();
            CpLogger.i(TAG, "reload url: " + reloadUrl);
            // Trace: after a failed first load mWebIsError is true, so the original url is loaded
            // fresh rather than reloading the failed entry. A normal page with a valid URL is
            // simply reloaded. The flag is cleared either way, so the new load decides again.
            boolean goToUrl = mWebIsError || !CommonUtils.isValidUrl(reloadUrl);
            mWebIsError = false;
            if (goToUrl) {
                wb_agreement.loadUrl(url);
            } else {
                wb_agreement.reload();
            }

        } else if (viewId == iv_trans_close_id) {
            CpLogger.i(TAG, "iv_trans_close_id: " + iv_trans_close_id);
            closeDialog();
        }
    }

    public void closeDialog() {
        // Logout runs before dismissDialog, while mActivity is still the host.
        if (isLogOut() && mActivity instanceof IWebViewBinderCall) {
            ((IWebViewBinderCall) mActivity).logout();
        }
        dismissDialog();
    }

    /**
     * The work is posted to the main handler because WebView methods must run on the UI thread.
     * Afterwards wb_agreement is null, so getWbAgreement returns null and the audio focus request
     * is abandoned.
     */
    private void releaseWebView() {
        CommonManager.getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {

                if (wb_agreement != null) {
                    wb_agreement.destroy();
                    wb_agreement.stopLoading();
                    wb_agreement.clearCache(true);
                    wb_agreement.clearHistory();
                    wb_agreement = null;
                }
                if (audioManager != null && audioFocusChangeListener != null) {
                    CpLogger.i(TAG, "releaseWebView abandonAudioFocus: " + audioManager.abandonAudioFocus(audioFocusChangeListener));
                    audioFocusChangeListener = null;
                    audioManager = null;
                }
            }
        });
    }


    /**
     * Restores the orientation that handleOrientation saved on show.
     */
    private void setDefaultOrientation() {
        CpLogger.d(TAG, "KRWebView setDefaultOrientation:" + defaultOrientation);
        if (null != mActivity) {
            mActivity.setRequestedOrientation(defaultOrientation);
        }
    }

    public KRWebView setKrWebViewShowListener(KrWebViewShowListener listener) {
        mKrWebViewShowListener = listener;
        return this;
    }

    @Override
    protected boolean onShowListener(ActivityPop pop) {
        // The orientation is changed before the base class handles the show.
        handleOrientation();
        return super.onShowListener(pop);
    }

    /**
     * Both branches save the activity's current orientation so dismissal can restore it. The first
     * applies orientation unchanged; the second maps it to a sensor-based portrait or landscape.
     */
    private void handleOrientation() {
        if (noNeedHandleOrientation) {
            CpLogger.i(TAG, "KRWebView activity: " + mActivity.hashCode() + " setRequestedOrientation: " + orientation);
            defaultOrientation = mActivity.getRequestedOrientation();
            mActivity.setRequestedOrientation(orientation);
            return;
        }
        if (null != mActivity) {
            //保存defaultOrientation，退出WEB时候使用
            defaultOrientation = mActivity.getRequestedOrientation();
            CpLogger.i(TAG, "KRWebView handleOrientation: " + orientation + "defauleOrientation: " + defaultOrientation);
            if (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            } else {
                mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }
        }
    }


    public void setLoadUrlListener(LoadUrlListener listener) {
        mLoadUrlListener = listener;
    }

    public void setCloseAndBackListener(KrWebViewCloseAndBackListener listener) {
        mCloseAndBackListener = listener;
    }


    /**
     * Forwards results so FileChooser can deliver the picked files to the waiting WebView
     * callback.
     */
    @Override
    public void onActivityResult(Context mContext, int requestCode, int resultCode, Intent data) {
        CpLogger.d(TAG, "onActivityResult: requestCode " + requestCode + " resultCode: " + resultCode + " data: " + data);
        if (fileChooser != null) {
            fileChooser.onActivityResult(mContext, requestCode, resultCode, data);
        }

    }

    @Override
    protected boolean onDismissListener(ActivityPop pop) {
        // On dismiss the WebView is released, the pending close-button timeout is cancelled, and
        // the saved orientation is restored.
        releaseWebView();
        stopTransCloseTimeOut();
        setDefaultOrientation();
        return super.onDismissListener(pop);
    }

    public void setPageReady(String senceId) {
        pageSenceId = senceId;
        // Only the emailRegister scene changes the title; any other scene id is just stored.
        if (TextUtils.equals(senceId, "emailRegister")) {
            // 邮箱注册页面，title需要改变
            setWebViewTitle(ResourcesUtil.getString(mActivity, "kr_title_register_now"));
        }
    }

    public void setRealNamePageType(String pageType) {
        realNamePageType = pageType;
        String title = "";
        // Age and parental pages also clear ageVerificationPageLeave. A null or unknown type
        // leaves title empty, so setWebViewTitle changes nothing and the current title stays.
        if (realNamePageType != null) {
            switch (realNamePageType) {
                case PAGE_TYPE_SDK_AGE_VERIFICATION:
                    title = ResourcesUtil.getString(mActivity, "kr_age_confirmation");
                    // 重新进行年龄验证页面需要重新设置
                    setAgeVerificationPageLeave(false);
                    break;
                case PAGE_TYPE_PARENTAL_VERIFICATION_CONFIRM:
                case PAGE_TYPE_PARENTAL_VERIFICATION:
                    title = ResourcesUtil.getString(mActivity, "kr_parental_confirmation");
                    // 重新进行年龄验证页面需要重新设置
                    setAgeVerificationPageLeave(false);
                    break;
                case PAGE_TYPE_BIZSIREN_AGE_VERIFICATION:
                    title = ResourcesUtil.getString(mActivity, "kr_age_confirmation");
                    break;
                default:
                    break;

            }
        }
        setWebViewTitle(title);

    }

    /**
     * An empty title is ignored. Otherwise both viewTitle and the TextView are updated on the UI
     * thread, which needs tv_title, so initView must have run.
     */
    public void setWebViewTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            ThreadManager.runOnUiThread(() -> {
                setViewTitle(title);
                tv_title.setText(title);
            });
        }

    }

    /**
     * Only stored here; setRealNamePageType resets it to false for age and parental pages, and
     * callers read and set it otherwise.
     */
    public boolean isAgeVerificationPageLeave() {
        return ageVerificationPageLeave;
    }

    public void setAgeVerificationPageLeave(boolean ageVerificationPageLeave) {
        this.ageVerificationPageLeave = ageVerificationPageLeave;
    }

    /**
     * 设置不需要处理屏幕方向。
     */
    public void setNoNeedHandleOrientation(boolean setOrientation) {
        // When true, handleOrientation applies orientation exactly as given instead of mapping it
        // to a sensor-based value.
        this.noNeedHandleOrientation = setOrientation;
    }

    /**
     * Returns null after releaseWebView has run.
     */
    public BridgeWebView getWbAgreement() {
        return wb_agreement;
    }

    public void showTransparentCloseButton(boolean showed) {
        if (iv_trans_close == null) {
            return;
        }
        iv_trans_close.setVisibility(showed ? View.VISIBLE : View.GONE);
    }

    public boolean isHeadVisibility() {
        return headVisibility == View.VISIBLE;
    }

    /**
     * showFailed's code is the SSL primary error, the WebView error code or the HTTP status,
     * depending on which callback detected the failure.
     */
    public interface KrWebViewShowListener {
        void showSuccess();

        void showFailed(int code, String errMsg);
    }

    /**
     * When set, these calls replace the default back and close handling in onClick.
     */
    public interface KrWebViewCloseAndBackListener {
        void onClose(String realNamePageType, String pageSenceId);

        void onBack(String realNamePageType, String pageSenceId);
    }

    /**
     * Called from onPageStarted with the URL of each page that starts loading.
     */
    public interface LoadUrlListener {
        void onLoad(String loadUrl);
    }
}
