/*
 * Shows a web page in a dialog over the host activity, with an optional header bar (back, title,
 * refresh, close) or a headerless transparent mode that has a delayed close button. Callers chain
 * the setters before initView() runs, because initView() reads url, title, header visibility and
 * button flags once to wire the views, configure the WebView, install the JS bridge and both
 * clients, and load the url. The WebViewClient callbacks share mWebIsError and mWebIsStarted to
 * choose between showing the error tip and reporting success to the show listener. A main-thread
 * timer reveals the close button when a headerless page is slow. Orientation is forced on show and
 * restored on dismiss, which also releases the WebView and audio focus, runs the logout hook and
 * unregisters the dialog.
 */
package com.kr.libcommon.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.kr.libcommon.dialog.KuroBaseDialog;
import com.kr.libcommon.manager.FontManager;
import com.kr.libcommon.manager.GameFocusManagerV2;
import com.kr.libcommon.model.WebViewInfo;
import com.kr.libcommon.pluginbridge.PluginBridge;
import com.kr.libcommon.tools.CommonUtils;
import com.kr.libcommon.tools.CpLogger;
import com.kr.libcommon.tools.EventsReportedUtil;
import com.kr.libcommon.tools.LogUtil;
import com.kr.libcommon.tools.ResourcesUtil;
import com.kr.libcommon.tools.ThreadManager;
import com.kr.libcommon.web.FileChooser;
import com.kr.libcommon.webview.eventchannel.IKRWebViewEventChannel;
import com.kr.libcommon.widget.jsbridge.BridgeWebView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class KRWebViewDialog extends KuroBaseDialog implements View.OnClickListener {
    /**
     * The dialog's WebView; releaseWebView() sets it to null, which is why later code checks it
     * before use.
     */
    protected BridgeWebView wb_agreement;
    protected KRWebViewJsBridge mKRJavascriptInterface;

    private FrameLayout fullscreenContainer;
    private View customView;
    private FileChooser fileChooser;
    private WebChromeClient.CustomViewCallback customViewCallback;
    private ProgressBar progressBar;

    private RelativeLayout rl_title;
    private TextView tv_title;
    private View fl_goback;
    private View fl_close;
    private ImageView iv_trans_close;
    /**
     * When true, the transparent close button is visible from initView() on and onPageFinished()
     * never hides it; when false it appears only through the timeout or a load error.
     */
    private boolean transparentCloseButtonAlwaysShowed;

    private View iv_refresh;
    // 是否显示刷新按钮
    private boolean refreshButtonShowed = true;

    private View tv_erro_tips;

    private View mRootView;

    private String url;

    private String viewTitle = "";
    /**
     * Defaults to 0, which equals View.VISIBLE, so the header shows unless a caller passes GONE or
     * INVISIBLE; any non-VISIBLE value hides the bar, makes the backgrounds transparent and
     * enables the transparent close button flow.
     */
    private int headVisibility;

    /**
     * Only the value 1 requests sensor portrait in handleOrientation(); every other value,
     * including the default 0, requests sensor landscape.
     */
    private Integer orientation = 0;
    /**
     * Captured from the activity in handleOrientation() and put back by setDefaultOrientation() on
     * dismiss; if the dialog is never shown it keeps its default value.
     */
    private int defaultOrientation;
    private IKRWebViewEventChannel eventChannel;
    /**
     * When true, the back button dismisses instead of navigating, and logOut() forwards to the
     * event channel.
     */
    private boolean logOut;

    private static final String TAG = "KRWebViewDialog";

    /**
     * Delay in milliseconds before the transparent close button may appear on a headerless page
     * that is still loading.
     */
    private static final int TRANS_CLOSE_SHOW = 3000;//3s

    /**
     * These ids are resolved by resource name in initView() and compared in onClick(); they stay 0
     * until initView() has run.
     */
    private int fl_goback_id;
    private int tv_title_id;
    private int fl_close_id;
    private int iv_refresh_id;
    private int iv_trans_close_id;

    // 音频焦点
    private AudioManager audioManager;
    private AudioManager.OnAudioFocusChangeListener audioFocusChangeListener;
    /**
     * Last focus state the listener received; only onActivityPause() reads it, comparing against
     * AUDIOFOCUS_LOSS.
     */
    private int audioFocus;
    /**
     * Set by a main-frame or own-domain script/style failure; only the refresh button clears it,
     * so once set every later onPageFinished() takes the error branch.
     */
    private boolean mWebIsError = false;
    /**
     * Set in onPageStarted() and cleared in onPageFinished(), so the timer is stopped once per
     * started load.
     */
    private boolean mWebIsStarted = false;
    private WebViewInfo webViewInfo;
    /**
     * WebView progress runs from 0 to 100; 100 means the load completed.
     */
    private static final int PROGRESS_FINISH = 100;

    public interface KrWebViewShowListener {
        void showSuccess();

        void showFailed(int errorCode, String errorMsg);
    }

    private KrWebViewShowListener mKrWebViewShowListener;

    public KRWebViewDialog(Activity activity) {
        super(activity, ResourcesUtil.getStyleId(activity, "kr_DialogTheme"));
        init();
    }

    /**
     * 初始化
     */
    private void init() {
        // Runs on every show, so the orientation is forced and the previous one recaptured each
        // time.
        setOnShowListener(dialog -> {
            handleOrientation();
        });
        // Default listener sends the open-success and open-failure events;
        // setKrWebViewShowListener() replaces it, and passing null turns reporting off because
        // every caller checks for null.
        setKrWebViewShowListener(new KrWebViewShowListener() {
            @Override
            public void showSuccess() {
                // 埋点操作
                EventsReportedUtil.getInstance().gameOpenWebViewSucc("6", "0");
            }

            @Override
            public void showFailed(int errorCode, String errorMsg) {
                // 埋点操作
                EventsReportedUtil.getInstance().gameOpenWebViewFail("6", "0", String.valueOf(errorCode), errorMsg);
            }
        });

        if (getContext().getSystemService(Context.AUDIO_SERVICE) != null) {
            audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        }

        // 设置音频监听
        setAudioListener(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK);
    }

    private void setAudioListener(int durationHint) {
        // Each call builds and stores a new listener; releaseWebView() abandons focus only for the
        // one stored at that time.
        audioFocusChangeListener = audioFocus -> {
            CpLogger.i(TAG, "audioFocusChangeListener: " + audioFocus);
            this.audioFocus = audioFocus;
        };

        if (audioManager == null) {
            CpLogger.e(TAG, "audioManager is null");
            return;
        }

        // The request result is only logged; a denied request is not retried here.
        int result = audioManager.requestAudioFocus(audioFocusChangeListener, AudioManager.STREAM_MUSIC, durationHint);
        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            CpLogger.i(TAG, "audio focus been granted");
        }
    }

    public KRWebViewDialog setViewTitle(String title) {
        viewTitle = title;
        return this;
    }

    public KRWebViewDialog setHeadVisibility(int visibility) {
        headVisibility = visibility;
        return this;
    }

    public KRWebViewDialog setTransparentCloseButtonAlwaysShowed(boolean transparentCloseButtonAlwaysShowed) {
        this.transparentCloseButtonAlwaysShowed = transparentCloseButtonAlwaysShowed;
        return this;
    }

    public KRWebViewDialog setRefreshButtonShowed(boolean refreshButtonShowed) {
        this.refreshButtonShowed = refreshButtonShowed;
        return this;
    }

    public KRWebViewDialog setOrientation(int orientation) {
        this.orientation = orientation;
        return this;
    }

    public String getUrl() {
        return url;
    }

    public KRWebViewDialog setUrl(String url) {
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
    protected int getLayoutId() {
        return ResourcesUtil.getLayoutId(getContext(), "kr_core_dialog_webview");
    }

    @Override
    protected int getClickThroughViewId() {
        return ResourcesUtil.getIdId(getContext(), "iv_trans_close");
    }

    @Override
    protected void initView() {
        setCancelable(true);
        mRootView = findViewById(ResourcesUtil.getIdId(getContext(), "ll_web_root"));
        // White behind the page when the header is shown, fully transparent otherwise so the
        // activity stays visible around a headerless page.
        mRootView.setBackgroundColor(headVisibility == View.VISIBLE ? Color.parseColor("#FFFFFF") : Color.parseColor("#00FFFFFF"));

        rl_title = findViewById(ResourcesUtil.getIdId(getContext(), "topBarContainer"));
        rl_title.setVisibility(headVisibility == View.VISIBLE ? View.VISIBLE : View.GONE);
        fl_goback_id = ResourcesUtil.getIdId(getContext(), "iv_goback");
        fl_goback = findViewById(fl_goback_id);
        fl_goback.setOnClickListener(this);
        tv_title_id = ResourcesUtil.getIdId(getContext(), "titleTv");
        tv_title = findViewById(tv_title_id);
        // A null or empty title leaves the title text blank.
        if (TextUtils.isEmpty(viewTitle)) {
            tv_title.setText("");
        } else {
            tv_title.setText(viewTitle);
        }
        fl_close_id = ResourcesUtil.getIdId(getContext(), "iv_close");
        fl_close = findViewById(fl_close_id);
        fl_close.setOnClickListener(this);
        iv_refresh_id = ResourcesUtil.getIdId(getContext(), "iv_refresh");
        iv_refresh = findViewById(iv_refresh_id);
        iv_refresh.setOnClickListener(this);
        iv_refresh.setVisibility(refreshButtonShowed ? View.VISIBLE : View.GONE);
        iv_trans_close_id = ResourcesUtil.getIdId(getContext(), "iv_trans_close");

        iv_trans_close = findViewById(iv_trans_close_id);
        iv_trans_close.setOnClickListener(this);
        progressBar = findViewById(ResourcesUtil.getIdId(getContext(), "progressbar"));
        wb_agreement = findViewById(ResourcesUtil.getIdId(getContext(), "wb_agreement"));
        wb_agreement.setBackgroundColor(headVisibility == View.VISIBLE? Color.parseColor("#FFFFFF") : Color.parseColor("#00FFFFFF"));

        // The foreground drawable is optional; if the resource lookup yields nothing, no
        // foreground is set.
        int resId = ResourcesUtil.getDrawableId(getContext(), "kr_core_fg_webview_transparent");
        Drawable fgDrawable = ContextCompat.getDrawable(getContext(), resId);
        if (fgDrawable != null) {
            wb_agreement.setForeground(fgDrawable);
        }

        tv_erro_tips = findViewById(ResourcesUtil.getIdId(getContext(), "tv_erro_tips"));
        fullscreenContainer = findViewById(ResourcesUtil.getIdId(getContext(), "fullscreen_container"));
        // 文件上传服务
        fileChooser = new FileChooser(mActivity);

        BridgeWebView.setWebContentsDebuggingEnabled(false);
        WebSettings settings = wb_agreement.getSettings();
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDomStorageEnabled(true);
        // Pages load without cache by default; back navigation switches to cache-else-network and
        // onPageFinished() restores this mode.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        settings.setAllowContentAccess(true);
        // File access is allowed, but pages loaded from file URLs may not read other files or
        // reach other origins.
        settings.setAllowFileAccess(true);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        WebView.setWebContentsDebuggingEnabled(false);
        settings.setMixedContentMode(-1);

        settings.setUseWideViewPort(true);

        CookieManager.getInstance().setAcceptThirdPartyCookies(wb_agreement, true);
        // The bridge and both clients are installed before loadUrl() so the first page already has
        // the JS interface and its callbacks handled.
        setupJavascriptInterface();
        setupWebViewClient();
        setupChromeClient();

        CpLogger.i(TAG, "loadUrl: " + url);
        CpLogger.i(TAG, "cache mode: " + wb_agreement.getSettings().getCacheMode());
        wb_agreement.loadUrl(url);

        // Headerless mode: either start the 3 second close-button timer or show the button at
        // once, show the loading view, and hide the progress bar, which onProgressChanged() only
        // drives while the header is visible.
        if (headVisibility != View.VISIBLE) {
            // 展示一定时间后未加载完毕，展示关闭按钮
            if (!transparentCloseButtonAlwaysShowed) {
                startTransCloseTimeOut();
            } else {
                iv_trans_close.setVisibility(View.VISIBLE);
            }
            showLoadingView();
            progressBar.setVisibility(View.GONE);
        }
        // Runs after every view is found so the whole inflated tree gets the custom typeface.
        applyFont(mRootView);
    }

    /**
     * 失去音频焦点时重新申请临时音频焦点
     */
    public void onActivityPause() {
        // Only a permanent loss triggers a new request, this time for transient focus without
        // ducking; transient losses are ignored.
        if (audioFocus == AudioManager.AUDIOFOCUS_LOSS) {
            CpLogger.i(TAG, "onPause AUDIOFOCUS_LOSS try gain audio focus");
            setAudioListener(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        }
    }

    protected void setupWebViewClient() {
        wb_agreement.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                final String url = error.getUrl();
                CpLogger.e(TAG, "onReceivedSslError url:" + url);
                // The default implementation cancels the request, so a page with a certificate
                // error does not load.
                super.onReceivedSslError(view, handler, error);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                CpLogger.i(TAG, "onPageStarted:" + url);
                super.onPageStarted(view, url, favicon);
                // Applies immersive full-screen flags to the loading dialog's window and makes it
                // cancelable before it may be shown.
                getLoadingDialog().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                getLoadingDialog().setCancelable(true);
                // The loading view is used only in headerless mode; with a header the progress bar
                // shows load state instead.
                if (rl_title.getVisibility() == View.GONE) {
                    showLoadingView();
                }
                // Every new load, including a reload, first hides the error tip; onPageFinished()
                // shows it again if an error is recorded.
                tv_erro_tips.setVisibility(View.GONE);
                mWebIsStarted = true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                CpLogger.i(TAG, "onPageFinished:" + url);
                // 关闭加载动画
                dismissLoadingView();
                // Error path: stop the timer, force the close button on a headerless page so the
                // user can leave, show the tip, and skip the success report.
                if (mWebIsError) {
                    if (mWebIsStarted) {
                        // 停止定时器
                        stopTransCloseTimeOut();
                        mWebIsStarted = false;
                    }
                    if (headVisibility != View.VISIBLE) {
                        // 显示关闭按钮
                        showTransparentCloseButton(true);
                    }
                    tv_erro_tips.setVisibility(View.VISIBLE);
                    return;
                }
                mRootView.setBackgroundColor(Color.parseColor(headVisibility == View.VISIBLE ? "#FFFFFF" : "#00FFFFFF"));
                // Success is reported only with no visible error tip, a listener present and
                // progress at 100; a finish callback arriving at progress 80 reports nothing.
                if (tv_erro_tips.getVisibility() != View.VISIBLE && mKrWebViewShowListener != null) {
                    if (view.getProgress() == PROGRESS_FINISH) {
                        mKrWebViewShowListener.showSuccess();
                    }
                }

                if (mWebIsStarted) {
                    // 停止定时器
                    stopTransCloseTimeOut();
                    mWebIsStarted = false;
                }

                // Resets the cache mode that the back button may have switched to
                // cache-else-network.
                if (wb_agreement != null) {
                    // 恢复为不使用缓存
                    wb_agreement.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                }

                // After a good load the close button is hidden again unless it is meant to stay
                // visible.
                if (!transparentCloseButtonAlwaysShowed) {
                    iv_trans_close.setVisibility(View.GONE);
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                final String failingUrl = request.getUrl().toString();
                final int errCode = error.getErrorCode();
                // getDescription() returns a CharSequence, hence the cast for logging and the
                // listener.
                final String description = (String) error.getDescription();
                CpLogger.e(TAG, "onReceivedError: failingUrl " + failingUrl + " error: " + errCode + " description: " + description);
                // 1.加载url出错
                boolean isUrlError = !TextUtils.isEmpty(failingUrl) && failingUrl.equals(url);
                // 2.资源错误，例如js、css
                boolean isOwnDomainResource = !TextUtils.isEmpty(failingUrl) && failingUrl.contains(".eltetix.com");
                boolean isJsCss = isOwnDomainResource && (failingUrl.endsWith(".js") || failingUrl.endsWith(".css"));
                // Only two cases count as a failed page: the exact initial url failing, or a .js
                // or .css file under the fixed domain suffix. A failed image, or a script from any
                // other host, is logged but does not set the error flag.
                if (isUrlError || isJsCss) {
                    mWebIsError = true;
                    if (mKrWebViewShowListener != null) {
                        mKrWebViewShowListener.showFailed(errCode, description);
                    }
                }

            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                Uri uri = request.getUrl();
                if (uri != null) {
                    CpLogger.e(TAG, "onReceivedHttpError: errorResponse " + errorResponse.getStatusCode() + " url: " + uri.toString());
                    // The request url is compared both raw and URL-decoded against the initial
                    // url, so an encoded request matches an initial url written with the decoded
                    // characters; if decoding throws, the decoded form stays empty and only the
                    // raw comparison can match.
                    String urlString = uri.toString();
                    String urlStringDecode = "";
                    try {
                        urlStringDecode = URLDecoder.decode(urlString, "UTF-8");
                    } catch (UnsupportedEncodingException | IllegalArgumentException ignored) {
                    }
                    // 1.加载url出错
                    boolean isUrlError = TextUtils.equals(urlString, url) || TextUtils.equals(urlStringDecode, url);
                    if (!TextUtils.isEmpty(urlString) && isUrlError) {
                        mWebIsError = true;
                        if (mKrWebViewShowListener != null) {
                            mKrWebViewShowListener.showFailed(errorResponse.getStatusCode(), errorResponse.getReasonPhrase());
                        }
                    }
                }
                super.onReceivedHttpError(view, request, errorResponse);
            }

            @Override
            public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
                // detail.didCrash() exists only from API 26, so older devices log just the generic
                // line.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    CpLogger.e(TAG, "KRWebView onRenderProcessGone detail.didCrash " + detail.didCrash());
                }
                CpLogger.e(TAG, "KRWebView onRenderProcessGone The WebView rendering process crashed!");
                // Returning true tells the WebView the app handled the dead renderer so the
                // process is not killed; the whole host activity is finished, not just this
                // dialog.
                mActivity.finish();
                return true;
            }
        });
    }

    protected void setupChromeClient() {
        wb_agreement.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                return handleOnShowFileChooser(webView, filePathCallback, fileChooserParams);
            }

            /**
             * 自定义全屏时的布局
             */
            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                showFullScreen(view, callback);
            }

            /**
             * 退出全屏时的操作
             */
            @Override
            public void onHideCustomView() {
                hideFullScreen();
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress is shown only while the header bar is visible; headerless mode uses the
                // loading view.
                if (rl_title.getVisibility() != View.VISIBLE) {
                    return;
                }
                if (progressBar.getVisibility() != View.VISIBLE) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                progressBar.setProgress(newProgress);
                if (newProgress == PROGRESS_FINISH) {
                    // At 100 the bar is hidden after 200 ms so the full bar is briefly visible
                    // before it disappears.
                    progressBar.postDelayed(() -> progressBar.setVisibility(View.GONE), 200);
                }
            }
        });
    }

    /**
     * Returning true tells the WebView the callback will be answered; FileChooser keeps it and
     * later receives the picker result through onActivityResult().
     */
    protected boolean handleOnShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        if (fileChooser != null) {
            fileChooser.setUploadMessageAboveL(filePathCallback);
            fileChooser.uploadPicture();
        }
        return true;
    }

    /**
     * 进入全屏
     *
     * @param view     the view
     * @param callback the call back
     */
    private void showFullScreen(View view, WebChromeClient.CustomViewCallback callback) {
        // The custom view (for example a full-screen video) replaces the WebView inside the
        // container until onHideCustomView() calls hideFullScreen().
        customView = view;
        // keep a CustomViewCallback so we can close the view properly when asked
        customViewCallback = callback;
        fullscreenContainer.addView(view);
        fullscreenContainer.setVisibility(View.VISIBLE);
        wb_agreement.setVisibility(View.GONE);
    }

    /**
     * 退出全屏
     */
    private void hideFullScreen() {
        // Reverses showFullScreen(): removes the custom view, shows the WebView again, then
        // notifies the stored callback once and clears it so it is not notified twice.
        if (customView != null) {
            fullscreenContainer.removeView(customView);
            customView = null;
        }

        fullscreenContainer.setVisibility(View.GONE);
        wb_agreement.setVisibility(View.VISIBLE);
        if (customViewCallback != null) {
            // tell the video WebView we have done
            customViewCallback.onCustomViewHidden();
            customViewCallback = null;
        }
    }

    protected void setupJavascriptInterface() {
        LogUtil.openLog(getClass().getName() + "begin setupJavascriptInterface");
        mKRJavascriptInterface = new KRWebViewJsBridge(wb_agreement.getCallbacks(), wb_agreement, this);
        // Page scripts reach the native bridge through this global name.
        wb_agreement.addJavascriptInterface(mKRJavascriptInterface, "WebViewJavascriptBridge");
    }

    /**
     * Bound to the main looper so the runnable can change view visibility.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable showTransCloseRunnable = new Runnable() {
        @Override
        public void run() {
            // The close button appears only if the page is still below 100 when the delay expires;
            // a page that already finished leaves it hidden.
            if (wb_agreement != null && wb_agreement.getProgress() < PROGRESS_FINISH) {
                iv_trans_close.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Posted from initView() in headerless mode; removed by onPageFinished() and by dismiss(), so
     * it fires only for slow or stuck loads.
     */
    private void startTransCloseTimeOut() {
        mHandler.postDelayed(showTransCloseRunnable, TRANS_CLOSE_SHOW);
    }

    public void stopTransCloseTimeOut() {
        mHandler.removeCallbacks(showTransCloseRunnable);
    }

    public void showTransparentCloseButton(boolean show) {
        if (show) {
            iv_trans_close.setVisibility(View.VISIBLE);
        } else {
            iv_trans_close.setVisibility(View.GONE);
        }
    }

    public boolean isHeadVisibility() {
        return headVisibility == View.VISIBLE;
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == fl_goback_id) {
            LogUtil.d(TAG, "goback_id: " + fl_goback_id);
            // Logout mode turns the back button into a close-and-logout action and skips page
            // history.
            if (isLogOut()) {
                dismiss();
                logOut();
            } else {
                // Navigates back in history, preferring cached copies, after stopping the current
                // load and hiding the loading view; with no history left the dialog closes.
                if (wb_agreement != null && wb_agreement.canGoBack()) {
                    // 返回时优先使用缓存
                    wb_agreement.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                    wb_agreement.stopLoading();
                    dismissLoadingView();
                    wb_agreement.goBack();// 返回上一页面
                } else {
                    dismiss();
                }
            }
        } else if (v.getId() == fl_close_id) {
            //关闭按钮
            LogUtil.d(TAG, "iv_close_id: " + fl_close_id);
            dismiss();
        } else if (v.getId() == iv_trans_close_id) {
            LogUtil.d(TAG, "iv_trans_close_id: " + iv_trans_close_id);
            dismiss();
        } else if (v.getId() == iv_refresh_id) {
            LogUtil.d(TAG, "iv_refresh_id: " + iv_refresh_id);
            String curUrl = wb_agreement.getUrl();
            CpLogger.i(TAG, "reload url: " + curUrl);
            // Reloads the current page only when no error is recorded and its url is valid;
            // otherwise the error flag is cleared and the initial url loaded again, so a failed
            // first load retries from scratch.
            boolean isInvalidUrl = true;
            if (!mWebIsError && CommonUtils.isValidUrl(curUrl)) {
                isInvalidUrl = false;
            }
            // 若访问失败或当前url无效，则用初始url再访问一次
            mWebIsError = false;
            if (isInvalidUrl) {
                wb_agreement.loadUrl(url);
            } else {
                // 刷新
                wb_agreement.reload();
            }
        }
    }

    private void releaseWebView() {
        // Runs on the UI thread because WebView calls must come from it; afterwards wb_agreement
        // is null and the audio fields are cleared, so a later setAudioListener() call only logs
        // an error.
        ThreadManager.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (wb_agreement != null) {
                    // 释放webview
                    wb_agreement.destroy();
                    wb_agreement.stopLoading();
                    wb_agreement.clearCache(true);
                    wb_agreement.clearHistory();
                    wb_agreement = null;
                }

                // 反注册音频监听
                if (audioManager != null && audioFocusChangeListener != null) {
                    CpLogger.i(TAG, "onDestroy abandonAudioFocus: " + audioManager.abandonAudioFocus(audioFocusChangeListener));
                    audioFocusChangeListener = null;
                    audioManager = null;
                }
            }
        });
    }

    private void logOut() {
        // Does nothing unless logout mode is on, so calling it from dismiss() is harmless in the
        // normal case.
        if (!isLogOut()) {
            return;
        }

        if (eventChannel != null) {
            eventChannel.logout(mActivity);
        }
    }

    /**
     * Restores the orientation captured in handleOrientation(); exceptions from the activity are
     * logged rather than thrown during dismiss.
     */
    private void setDefaultOrientation() {
        CpLogger.i(TAG, "KRWebView setDefaultOrientation:" + defaultOrientation);
        try {
            if (mActivity != null) {
                mActivity.setRequestedOrientation(defaultOrientation);
            }
        } catch (Exception e) {
            LogUtil.e(e);
        }

    }

    /**
     * Sets the custom typeface on every TextView found under the given view; a missing typeface, a
     * null view or no text views leaves everything unchanged, and exceptions are only logged.
     */
    public void applyFont(View view) {
        try {
            Typeface tf = FontManager.getTypeface();
            if (tf == null) {
                return;
            }
            if (view == null) {
                return;
            }
            final List<View> children = getAllChildViews(view);
            if (children.isEmpty()) {
                return;
            }
            for (View child : children) {
                if (child instanceof TextView) {
                    ((TextView) child).setTypeface(tf);
                }
            }
        } catch (Exception e) {
            LogUtil.e(e);
        }
    }

    /**
     * Recurses through nested ViewGroups and collects only leaf TextViews (including subclasses
     * such as Button); the root itself is never included, and a non-group root gives an empty
     * list.
     */
    private List<View> getAllChildViews(View view) {
        final List<View> allChildren = new ArrayList<>();
        if (!(view instanceof ViewGroup)) {
            return allChildren;
        }

        final ViewGroup viewGroup = (ViewGroup) view;
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            final View child = viewGroup.getChildAt(i);
            if (child instanceof ViewGroup) {
                allChildren.addAll(getAllChildViews(child));
            } else if (child instanceof TextView) {
                allChildren.add(child);
            }
        }
        return allChildren;
    }

    public KRWebViewDialog setKrWebViewShowListener(KrWebViewShowListener mKrWebViewShowListener) {
        this.mKrWebViewShowListener = mKrWebViewShowListener;
        return this;
    }

    /**
     * Captures the current requested orientation before forcing a new one; if the dialog is shown
     * a second time, the capture picks up the orientation forced by the first show.
     */
    private void handleOrientation() {
        if (mActivity != null) {
            defaultOrientation = mActivity.getRequestedOrientation();
            CpLogger.i(TAG, "KRWebView handleOrientation: " + orientation);
            try {
                if (orientation == 1) {
                    mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                } else {
                    mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                }
            } catch (Exception e) {
                LogUtil.e(e);
            }
        }
    }

    @Override
    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        CpLogger.i(TAG, "onActivityResult: requestCode " + requestCode + " resultCode: " + resultCode + " data: " + data);
        if (fileChooser != null) {
            fileChooser.onActivityResult(context, requestCode, resultCode, data);
        }
    }

    @Override
    public void show() {
        // After the base show, the dialog is registered with the manager and counted as an active
        // business view under the same key that dismiss() decrements.
        super.show();
        KRWebViewDialogManager.addDialog(this);
        GameFocusManagerV2.getInstance().increaseBizCount("WebViewDialog");
    }

    @Override
    public void dismiss() {
        // Cleanup runs before super.dismiss(): release the WebView and audio, stop the timer,
        // restore orientation, run the logout hook, notify close listeners, unregister, and
        // decrement the focus count.
        releaseWebView();
        stopTransCloseTimeOut();
        setDefaultOrientation();
        logOut();
        PluginBridge.getInstance().notifyCloseWebViewListener();
        KRWebViewDialogManager.removeDialog(this);
        GameFocusManagerV2.getInstance().decreaseBizCount("WebViewDialog");
        super.dismiss();
    }

    public KRWebViewDialog setEventChannel(IKRWebViewEventChannel eventChannel) {
        this.eventChannel = eventChannel;
        return this;
    }

    public IKRWebViewEventChannel getEventChannel() {
        return eventChannel;
    }

    public KRWebViewDialog setWebViewInfo(WebViewInfo webViewInfo) {
        this.webViewInfo = webViewInfo;
        return this;
    }

    public WebViewInfo getWebViewInfo() {
        return webViewInfo;
    }
}
