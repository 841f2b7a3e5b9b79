/*
 * Runs third-party and account sign-in for the SDK. It sets up the LINE, Twitter, Facebook and
 * Naver clients from config, starts each provider's sign-in, and passes the tokens it gets to
 * SDKHttpApi to either log in or bind an account. All state is static and shared: the current
 * activity, one loading dialog, per-provider mode flags read later by async callbacks, and the
 * provider clients. Call initLoginApplicationSDK at startup and initLoginOnCreateSDK or
 * setActivity before any flow that uses mActivity. The host must forward onActivityResult for the
 * LINE, Twitter and Facebook results. showLoginSuccessTips ends in ILoginListenerOnSuccess, and
 * logout undoes the login state.
 */
package com.kr.sdk.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.CancellationSignal;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.credentials.ClearCredentialStateRequest;
import androidx.credentials.Credential;
import androidx.credentials.CredentialManager;
import androidx.credentials.CredentialManagerCallback;
import androidx.credentials.CustomCredential;
import androidx.credentials.GetCredentialRequest;
import androidx.credentials.GetCredentialResponse;
import androidx.credentials.exceptions.ClearCredentialException;
import androidx.credentials.exceptions.GetCredentialCancellationException;
import androidx.credentials.exceptions.GetCredentialException;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.games.GamesSignInClient;
import com.google.android.gms.games.PlayGames;
import com.google.android.libraries.identity.googleid.GetSignInWithGoogleOption;
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential;
import com.kr.languagelib.MultiLanguageUtil;
import com.kr.libcommon.activity.LoadingActivity;
import com.kr.libcommon.dialog.ViewStack;
import com.kr.libcommon.listener.ILoginListener;
import com.kr.libcommon.manager.GameFocusManager;
import com.kr.libcommon.manager.GameFocusManagerV2;
import com.kr.libcommon.model.RoleInfo;
import com.kr.libcommon.model.UserInfo;
import com.kr.libcommon.pay.KrPayHelper;
import com.kr.libcommon.report.DataTrackerHelper;
import com.kr.libcommon.report.krdata.KuroDataEngine;
import com.kr.libcommon.report.thinkingdata.ThinkingDataHelper;
import com.kr.libcommon.tools.CommonHttpApi;
import com.kr.libcommon.tools.CommonManager;
import com.kr.libcommon.tools.CommonUtils;
import com.kr.libcommon.tools.ConfigManager;
import com.kr.libcommon.tools.CpLogger;
import com.kr.libcommon.tools.DeviceUtil;
import com.kr.libcommon.tools.EventsReportedUtil;
import com.kr.libcommon.tools.LogUtil;
import com.kr.libcommon.tools.OpenKrWebViewUtil;
import com.kr.libcommon.tools.PluginUtils;
import com.kr.libcommon.tools.ResourcesUtil;
import com.kr.libcommon.tools.SkinUtil;
import com.kr.libcommon.tools.ThreadManager;
import com.kr.libcommon.tools.TimeUtil;
import com.kr.libcommon.tools.ToastUitl;
import com.kr.libcommon.view.LoadingDialog;
import com.kr.sdk.constans.Constants;
import com.kr.sdk.entity.BaseResult;
import com.kr.sdk.entity.CheckRealNameResult;
import com.kr.sdk.entity.LoginAccountResult;
import com.kr.sdk.entity.SdkUser;
import com.kr.sdk.entity.TokenInfo;
import com.kr.sdk.feature.customerservice.CustomerService;
import com.kr.sdk.feature.naver.NaverLogin;
import com.kr.sdk.internal.SdkGlobalCallbackHelper;
import com.kr.sdk.newwork.HttpsParam;
import com.kr.sdk.newwork.SDKHttpApi;
import com.kr.sdk.overseaslibrary.SDKInit;
import com.kr.sdk.overseaslibrary.SDKLogin;
import com.kr.sdk.overseaslibrary.dialog.AgeConfirmationDialog;
import com.kr.sdk.overseaslibrary.listener.WebRealNameCloseListenerHelper;
import com.kr.sdk.overseaslibrary.popwindow.LoginSucceedTip;
import com.kr.sdk.widget.jsbridge.KrJavascriptInterface;
import com.linecorp.linesdk.Scope;
import com.linecorp.linesdk.api.LineApiClientBuilder;
import com.linecorp.linesdk.auth.LineAuthenticationParams;
import com.linecorp.linesdk.auth.LineLoginApi;
import com.linecorp.linesdk.auth.LineLoginResult;
import com.navercorp.nid.NaverIdLoginSDK;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterConfig;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

import java.util.Arrays;
import java.util.HashMap;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * Every member is static, so the fields below act as one process-wide session: a later flow
 * overwrites what an earlier one stored.
 */
public class KuroLoginManger
{
    private static final String TAG = "KuroLoginManger";

    /**
     * A new manager is created on each facebookLogin. onActivityResult passes any request code
     * that is neither the LINE nor the Twitter code to whichever manager was stored last.
     */
    private static CallbackManager mCallbackManager;

    /**
     * 0x2766 is 10086 in decimal. lineLogin starts the LINE activity with this code and
     * onActivityResult compares against it. Both read the field, so changing it keeps them
     * matched.
     */
    public static int mLineRequestCode = 0x2766;

    public static int mFaceBookRequestCode = 10000;

    public static int mGoogleRequestCode = 0x271B;

    /**
     * 0x8C is 140 in decimal. A result with this request code is treated as Twitter:
     * onActivityResult reads the token extras from its intent and then hands the result to
     * mTwitterAuthClient.
     */
    public static int mTwitterRequestCode = 0x8C;

    /**
     * The installed-app check in naverLogin uses this package name. When it is missing, only a
     * toast is shown and no loading dialog or login starts.
     */
    private static final String NAVER_PACKAGE_NAME = "com.nhn.android.search";

    /**
     * twitterLogin checks this package before doing anything. A missing app shows the
     * not-installed toast with "X" filled into the format string, then returns.
     */
    private static final String TWITTER_PACKAGE_NAME = "com.twitter.android";

    /**
     * Only one dialog is kept. showLoading dismisses the previous one before creating another, and
     * closeLoading dismisses it but keeps the reference.
     */
    private static LoadingDialog loadingDialog;

    /**
     * Set through setUserInfo, handed to the listener and the global callback in
     * ILoginListenerOnSuccess, and cleared to null by logout.
     */
    private static UserInfo userinfo;
    /**
     * Assigned only by initLoginOnCreateSDK and setActivity. Toasts, resource strings, real-name
     * web views and several flows read it, so one of those two calls must come first.
     */
    private static Activity mActivity;

    /**
     * A new client is built on each twitterLogin. If it is still null when a Twitter result
     * arrives, onActivityResult reports a failure instead of reading the intent.
     */
    private static TwitterAuthClient mTwitterAuthClient;

    /**
     * These are the intent extra keys onActivityResult reads from a successful Twitter result:
     * token, secret, screen name and user id.
     */
    public static String EXTRA_AUTH_ERROR = "auth_error";
    public static String EXTRA_USER_ID = "user_id";
    public static String EXTRA_SCREEN_NAME = "screen_name";
    public static String EXTRA_TOKEN = "tk";
    public static String EXTRA_TOKEN_SECRET = "ts";

    /**
     * The mode flags default to login (true); false means bind. Each flow sets its flag when it
     * starts and the async callback reads it later, so starting a second flow of the same provider
     * first switches the mode the earlier callback sees.
     */
    private static boolean mIsGoogleLogin = true;
    private static boolean mIsFbLogin = true;
    private static boolean mIsTwitterLogin = true;
    private static boolean mIsLineLogin = true;

    /**
     * googleLogin creates this. googleLogout returns at once while it is null, so signing out
     * before any Google sign-in in this process does nothing.
     */
    private static CredentialManager credentialManager;

    /**
     * realNameFailed logs this text and, for third-party registration, reports it as the
     * login_fail message.
     */
    private static final String REAL_NAME_FAILED = "实名失败";

    /**
     * Each init catches its own Throwable, so a bad config for one provider does not stop the
     * others from starting.
     */
    public static void initLoginApplicationSDK(Context context)
    {
        initLineSDK(context);
        initTwitterSDK(context);
        initFacebookSDK(context);
        initNaverSDK(context);
    }

    private static void initTwitterSDK(Context context)
    {
        try
        {
            String krTwitterAppKey = CommonUtils.getConfig().getKrTwitterAppKey();
            String krTwitterAppSecret = CommonUtils.getConfig().getKrTwitterAppSecret();
            // Twitter is set up only when both key and secret are non-empty. Otherwise it stays
            // uninitialized and later Twitter calls rely on the catch blocks.
            if (krTwitterAppKey != null && !krTwitterAppKey.isEmpty()
                    && krTwitterAppSecret != null && !krTwitterAppSecret.isEmpty())
            {
                TwitterConfig config = new TwitterConfig.Builder(context)
                        .twitterAuthConfig(new TwitterAuthConfig(krTwitterAppKey, krTwitterAppSecret))
                        .debug(true)
                        .build();
                Twitter.initialize(config);
            }
        }
        catch(Throwable e)
        {
            LogUtil.e(e);
        }
    }

    private static void initFacebookSDK(Context context)
    {
        try
        {
            String facebookID = ConfigManager.GetInstance().getFacebookID();
            // With a null or empty id, neither setApplicationId nor sdkInitialize runs.
            if(facebookID != null && !facebookID.isEmpty())
            {
                FacebookSdk.setApplicationId(facebookID);//放到FacebookSdk.sdkInitialize之前
                FacebookSdk.sdkInitialize(context);
            }
        }
        catch(Throwable e)
        {
            LogUtil.e(e);
        }

    }

    private static void initLineSDK(Context context)
    {
        try
        {
            String krLineChannelId = CommonUtils.getConfig().getKrLineChannelId();
            if (krLineChannelId != null && !krLineChannelId.isEmpty())
            {
                // The built client is not kept. lineLogin reads the channel id from config again
                // when it builds the login intent.
                LineApiClientBuilder builder = new LineApiClientBuilder(context, krLineChannelId);
                builder.build();
            }
        }
        catch(Throwable e)
        {
            LogUtil.e(e);
        }

    }

    public static void initNaverSDK(Context context){
        try
        {
            String krNaverClientId = CommonUtils.getConfig().getKrNaverClientId();
            String krNaverClientSecret = CommonUtils.getConfig().getKrNaverClientSecret();
            // Initialization needs both client id and secret, but the NaverLogin callback below is
            // registered in every case.
            if (!TextUtils.isEmpty(krNaverClientId) && !TextUtils.isEmpty(krNaverClientSecret)){
                String appName = CommonUtils.getAppName();
                NaverIdLoginSDK.INSTANCE.initialize(context, krNaverClientId,
                        krNaverClientSecret, appName);
            }
            NaverLogin.initNaverLoginCallback();
        }
        catch(Throwable e)
        {
            LogUtil.e(e);
        }

    }

    public static void initLoginOnCreateSDK(Context context)
    {
        try
        {
            LogUtil.openLog("initLoginOnCreateSDK: " + context);
            // A context that is not an Activity throws ClassCastException here. The catch logs it
            // and leaves both mActivity and the NaverLogin activity unchanged.
            mActivity = (Activity) context;

            NaverLogin.setActivity(mActivity);
        }
        catch(Throwable e)
        {
            LogUtil.e(e);
        }
    }

    public static void lineLogin(final Activity activity, boolean isLineLogin)
    {
        showLoading(activity);
        // The flag is stored before the UI-thread task runs, so onActivityResult sees the mode for
        // this attempt.
        mIsLineLogin = isLineLogin;
        ThreadManager.runOnUiThread(() -> {
            try
            {
                String krLineChannelId = CommonUtils.getConfig().getKrLineChannelId();
                if (krLineChannelId != null && !krLineChannelId.isEmpty())
                {
                    // Only the PROFILE scope is requested. The result comes back through
                    // onActivityResult under mLineRequestCode, where the access token is taken
                    // out.
                    activity.startActivityForResult(LineLoginApi.getLoginIntent(activity, krLineChannelId, new LineAuthenticationParams.Builder().scopes(Arrays.asList(Scope.PROFILE)).build()), mLineRequestCode);
                }
            }
            catch(Throwable e)
            {
                CpLogger.e(TAG, e.getMessage());
            }
        });

    }

    public static boolean googleAvailableCheck(Activity activity){
        // Calls the two-argument form with the toast turned on.
        return googleAvailableCheck(activity, true);
    }

    /**
     * Returns true only for ConnectionResult.SUCCESS and false for any other status code. If the
     * availability query itself throws, the error is logged and true is returned, so callers go
     * ahead.
     */
    public static boolean googleAvailableCheck(Activity activity, boolean isTips){
        try {
            int i = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity);
            boolean isSupport = i == ConnectionResult.SUCCESS;
            CpLogger.i(TAG, "googleAvailableCheck code: " + i + " isSupport: " + isSupport);
            if(!isSupport){
                if(isTips){
                    ToastUitl.showShort("Google Play services are not supported");
                }
                return false;
            }
            return true;
        }catch (Throwable t){
            CpLogger.e(TAG, t.getMessage());
        }
        return true;
    }

    public static void googleLogin(Activity activity, boolean isGoogleLogin)
    {
        googleLogin(activity, isGoogleLogin, null);
    }

    public static void googleLogin(final Activity activity, boolean isGoogleLogin, HashMap<String, Object> params)
    {
        try
        {
            // Each call replaces the stored manager, so googleLogout always clears state through
            // the one made by the latest sign-in.
            credentialManager = CredentialManager.create(activity);

            // The configured value is passed as the server client ID for Sign in with Google.
            // handlePgsLogin uses it as the client id for server-side access.
            final String  mGoogleToken = CommonUtils.getConfig().getKrGoogleToken();
            LogUtil.openLog("initLoginApplicationSDK: ggToken" + mGoogleToken);
            // With no configured id, nothing happens: no loading dialog, no mode change and no
            // callback to the listener.
            if (mGoogleToken != null && !mGoogleToken.isEmpty()) {
                showLoading(activity);
                mIsGoogleLogin = isGoogleLogin;
                LogUtil.openLog("===============>" + mIsGoogleLogin);
                GetSignInWithGoogleOption googleIdOption = new GetSignInWithGoogleOption.Builder(mGoogleToken).build();
                GetCredentialRequest request = new GetCredentialRequest.Builder().addCredentialOption(googleIdOption).build();
                CancellationSignal cancellationSignal = new CancellationSignal();
                cancellationSignal.setOnCancelListener(new CancellationSignal.OnCancelListener() {
                    @Override
                    public void onCancel() {
                        CpLogger.e(TAG, "Preparing credentials with Google was cancelled.");
                    }
                });
                // The callbacks run on a background thread from a new single-thread executor.
                // closeLoading is therefore posted to the main handler rather than touching the
                // dialog directly.
                credentialManager.getCredentialAsync(activity, request, cancellationSignal, Executors.newSingleThreadExecutor(), new CredentialManagerCallback<GetCredentialResponse, GetCredentialException>() {
                    @Override
                    public void onResult(GetCredentialResponse result) {
                        handleGoogleSigIn(result, params);
                    }

                    @Override
                    public void onError(GetCredentialException e) {
                        handleGoogleSignInFailed(e);
                    }
                });
            }
        }
        catch(Throwable e)
        {
            CpLogger.e(TAG, e.getMessage());
        }
    }

    /**
     * Only a CustomCredential of the Google ID token type goes on. Its ID token is sent to login
     * or bind depending on mIsGoogleLogin, and any other credential or parse error is only logged.
     */
    private static void handleGoogleSigIn(GetCredentialResponse result, HashMap<String, Object> params){
        Credential credential = result.getCredential();
        if (credential instanceof CustomCredential) {
            if (credential.getType().equals(GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL)) {
                try {
                    GoogleIdTokenCredential googleIdTokenCredential = GoogleIdTokenCredential.createFrom(credential.getData());
                    String google_token = googleIdTokenCredential.getIdToken();
                    if (mIsGoogleLogin) {
                        googleLoginApi(google_token);
                    } else {
                        bindGoogle(google_token, params);
                    }
                } catch (Throwable e) {
                    CpLogger.e(TAG, "Received an invalid google id token response error: " + e.getMessage());
                }
            } else {
                // Catch any unrecognized credential type here.
                CpLogger.e(TAG, "Unexpected type of credential");
            }
        } else {
            // Catch any unrecognized credential type here.
            CpLogger.e(TAG, "Unexpected type of credential");
        }
    }

    /**
     * The bind result always reaches KrJavascriptInterface.handleBind. On error, a BaseResult with
     * code -1 and the error message is built so the web side still gets a result object.
     */
    private static void bindGoogle(String google_token, HashMap<String, Object> params){
        SDKHttpApi.googleBind(new SDKHttpApi.CallBack<BaseResult>(){
            @Override
            public void onSuccess(BaseResult result)
            {
                KrJavascriptInterface.handleBind(result);
                closeLoading();
            }

            @Override
            public void onError(String message)
            {
                closeLoading();

                BaseResult baseResult = new BaseResult();
                baseResult.code = -1;
                baseResult.msg = message;
                KrJavascriptInterface.handleBind(baseResult);
                CpLogger.e(TAG, "绑定google response: " + message);
            }
        }, google_token, params);
    }

    /**
     * A cancellation shows the cancel toast and any other exception shows the failure toast. In
     * login mode a login_fail event with code "-1" and the exception message is reported for both
     * cases.
     */
    private static void handleGoogleSignInFailed(GetCredentialException e){
        //区分用户取消和失败
        closeLoading();

        if(e instanceof GetCredentialCancellationException){
            CpLogger.e(TAG, "google login cancel:" + e.getMessage());
            ToastUitl.showShortByRes(mActivity, "kr_login_cancel");
        }else{
            //异常
            CpLogger.e(TAG, "google login failed msg=" + e.getMessage());
            //  google登陆失败：
            ToastUitl.showShortByRes(mActivity, "kr_binding_login_failed");
        }

        if (mIsGoogleLogin)
        {
            EventsReportedUtil.getInstance().login_fail("-1", "google登录失败:" + e.getMessage(), "18", "Google登录");
        }
    }

    public static void googleLogout(){
        if(credentialManager == null){
            return;
        }
        // Clearing is async and its result is only logged, so callers such as logout carry on
        // without waiting.
        ClearCredentialStateRequest request = new ClearCredentialStateRequest();
        CancellationSignal cancellationSignal = new CancellationSignal();
        cancellationSignal.setOnCancelListener(new CancellationSignal.OnCancelListener() {
            @Override
            public void onCancel() {
                CpLogger.e(TAG, "Preparing credentials with Google was cancelled.");
            }
        });
        credentialManager.clearCredentialStateAsync(request, cancellationSignal, Executors.newSingleThreadExecutor(), new CredentialManagerCallback<Void, ClearCredentialException>() {
            @Override
            public void onResult(Void result) {
                CpLogger.i(TAG, "Google logout success");
            }

            @Override
            public void onError(ClearCredentialException e) {
                CpLogger.e(TAG, "Google logout error: " + e.getMessage());
            }
        });
    }

    public static void pgsLogin(){
        try {
            CpLogger.i(TAG, "login PGS");
            // The game activity is needed only for the null check and the fake loading screen. The
            // loading dialog and the sign-in client below use mActivity.
            final Activity activity = KRSDKManager.getInstance().getGameActivity();
            if(activity == null) return;
            // When PGS has not been set up yet, it is initialized here and
            // LoadingActivity.fakeShow is called on the game activity before sign-in goes on.
            if(!SDKInit.getInstance().isHasInitPGS()){
                CpLogger.i(TAG, "need init PGS first");
                SDKInit.getInstance().pgsInit();
                LoadingActivity.fakeShow(activity);
            }
            showLoading(mActivity);
            GamesSignInClient gamesSignInClient = PlayGames.getGamesSignInClient(mActivity);
            // The already-authenticated check comes first. Only when it fails or reports not
            // authenticated is an interactive signIn started, and both success paths meet in
            // handlePgsLogin.
            gamesSignInClient.isAuthenticated().addOnCompleteListener(task -> {
                if (task.isSuccessful() && task.getResult().isAuthenticated()) {
                    // Continue with Play Games Services
                    handlePgsLogin(gamesSignInClient);
                } else {
                    CpLogger.e(TAG, "login PGS use signIn");
                    gamesSignInClient.signIn().addOnCompleteListener(signTask -> {
                        if (signTask.isSuccessful()) {
                            CpLogger.i(TAG, "PGS signIn success!");
                            handlePgsLogin(gamesSignInClient);
                        } else {
                            handlePGSSignInFailed(signTask.getException());
                        }
                    });
                }
            });
        }catch (Throwable t){
            CpLogger.e(TAG, "PGS login error: " + t.getMessage());
        }
    }

    /**
     * handlePgsLogin exchanges the signed-in session for a server auth code. With no configured
     * client id it logs a warning and returns without contacting the server.
     */
    private static void handlePgsLogin(GamesSignInClient gamesSignInClient){
        CpLogger.i(TAG, "handlePgsLogin");
        String clientId = CommonUtils.getConfig().getKrGoogleToken();
        if(clientId == null || clientId.isEmpty()){
            CpLogger.w(TAG, "handlePgsLogin: clientId is null or empty.");
            return;
        }
        // false asks for the existing authorization without forcing a token refresh. On success
        // the auth code goes to pgsLoginApi, and on failure the shared PGS failure handler runs.
        gamesSignInClient.requestServerSideAccess(clientId, false).addOnCompleteListener(requestServerTask -> {
            if (requestServerTask.isSuccessful()) {
                String serverAuthCode = requestServerTask.getResult();
                CpLogger.i(TAG, "handlePgsLogin requestServerSideAccess success");
                pgsLoginApi(serverAuthCode);
            } else {
                handlePGSSignInFailed(requestServerTask.getException());
            }
        });
    }

    private static void handlePGSSignInFailed(Exception e) {
        closeLoading();
        CpLogger.e(TAG, "PGS signIn failed: " + e);
        // The code stays -1 unless the exception is an ApiException. For example, an ApiException
        // with status 7 is reported as "7", and any other exception as "-1".
        int code = -1;
        if (e instanceof ApiException) {
            code = ((ApiException)e).getStatusCode();
            CpLogger.e(TAG, "PGS signIn failed StatusCode: " + code + " msg: " + e.getMessage());
        }
        ToastUitl.showLongByRes(mActivity, "kr_binding_login_failed");
        EventsReportedUtil.getInstance().login_fail(String.valueOf(code), "pgs登录失败:" + e.getMessage(), "50", SDKHttpApi.getLoginWay(50, false));
    }

    /**
     * Success only closes the loading dialog. An error goes through thirdLoginOnError, which shows
     * a toast and tells the listener.
     */
    public static void pgsLoginApi(String authCode){
        SDKHttpApi.pgsLogin(new SDKHttpApi.CallBack() {
            @Override
            public void onSuccess(Object result)
            {
                closeLoading();
            }

            @Override
            public void onError(String message)
            {
                thirdLoginOnError(message);
            }
        }, authCode);
    }

    public static void twitterLogin(final Activity activity, boolean isTwiterLogin)
    {
        if (!CommonUtils.isAppInstall(TWITTER_PACKAGE_NAME))
        {
            ToastUitl.showShort(String.format(ResourcesUtil.getString(mActivity, "kr_not_install_application"), "X"));
            return;
        }
        showLoading(activity);
        // The flag is read in onActivityResult when the Twitter result arrives, where it chooses
        // between twitterLoginApi and twitterBind.
        mIsTwitterLogin = isTwiterLogin;
        ThreadManager.runOnUiThread(() -> {
            try
            {
                mTwitterAuthClient = new TwitterAuthClient();
                // Any pending authorization on the new client is cancelled before authorize starts
                // a new one.
                mTwitterAuthClient.cancelAuthorize();
                mTwitterAuthClient.authorize(activity, new Callback<TwitterSession>()
                {
                    @Override
                    public void success(Result<TwitterSession> result)
                    {
                        // This success callback only logs the user. The server login or bind is
                        // done in onActivityResult from the token extras of the result intent.
                        String userName = result.data.getUserName();
                        long userId = result.data.getUserId();
                        Log.i("userName", userName);
                        Log.i("userId", userId + "");
                    }

                    @Override
                    public void failure(TwitterException exception)
                    {
                        CpLogger.e(TAG, "twwiter error : " + exception.getMessage());
                        closeLoading();
                    }
                });
            }
            catch(Throwable e)
            {
                CpLogger.e(TAG, e.getMessage());
            }
        });
    }

    public static void facebookLogin(final Activity activity, boolean isFbLogin)
    {
        facebookLogin(activity, isFbLogin, null);
    }

    /**
     * This Facebook path needs the host to forward onActivityResult. Any request code other than
     * the LINE and Twitter codes reaches the callback manager stored here.
     */
    public static void facebookLogin(final Activity activity, boolean isFbLogin, HashMap<String, Object> params)
    {
        showLoading(activity);
        mIsFbLogin = isFbLogin;
        mCallbackManager = CallbackManager.Factory.create();
        ThreadManager.runOnUiThread(() -> {
            try
            {
                // Logging out first makes logInWithReadPermissions start a fresh sign-in instead
                // of reusing a cached session.
                LoginManager.getInstance().logOut();
                LoginManager.getInstance().registerCallback(mCallbackManager, new FacebookCallback<LoginResult>()
                {
                    @Override
                    public void onSuccess(LoginResult loginResult)
                    {
                        LogUtil.d("FacebookCallback onSuccess:" + loginResult.toString());
                        if (mIsFbLogin)
                        {
                            // The token and user id come from AccessToken.getCurrentAccessToken,
                            // which the SDK has updated by the time onSuccess runs, not from
                            // loginResult.
                            facebookLoginApi(AccessToken.getCurrentAccessToken().getToken(), AccessToken.getCurrentAccessToken().getUserId());
                        }
                        else
                        {
                            SDKHttpApi.facebookBind(new SDKHttpApi.CallBack<BaseResult>(){
                                @Override
                                public void onSuccess(BaseResult result)
                                {
                                    KrJavascriptInterface.handleBind(result);
                                    closeLoading();
                                }

                                @Override
                                public void onError(String message)
                                {
                                    closeLoading();

                                    BaseResult baseResult = new BaseResult();
                                    baseResult.code = -1;
                                    baseResult.msg = message;
                                    KrJavascriptInterface.handleBind(baseResult);
                                }
                            }, AccessToken.getCurrentAccessToken().getToken(), AccessToken.getCurrentAccessToken().getUserId(), params);
                        }
                    }

                    @Override
                    public void onCancel()
                    {
                        // A cancel shows the cancel toast in both login and bind mode. onError
                        // shows a toast and reports failure only in login mode.
                        CpLogger.i(TAG, "Facebook auth cancel.");
                        closeLoading();
                        ToastUitl.showShortByRes(mActivity, "kr_login_cancel");
                    }

                    @Override
                    public void onError(FacebookException exception)
                    {
                        closeLoading();
                        CpLogger.e(TAG, "Facebook auth failed: " + exception.toString());
                        if (mIsFbLogin)
                        {
                            //  facebook登陆失败
                            ToastUitl.showShortByRes(mActivity, "kr_binding_login_failed");
                            //错误上报
                            EventsReportedUtil.getInstance().login_fail("-1", "" + exception.toString(), "16", "Facebook登录");
                        }
                    }
                });
                LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile", "email"));
            }
            catch(Throwable e)
            {
                CpLogger.e(TAG, e.getMessage());
            }
        });
    }

    public static void naverLogin(boolean autoLogin){
        if (!CommonUtils.isAppInstall(NAVER_PACKAGE_NAME))
        {
            ToastUitl.showShort(String.format(ResourcesUtil.getString(mActivity, "kr_not_install_application"), "Naver"));
            return;
        }

        // Uses mActivity, so initLoginOnCreateSDK or setActivity must have run before this.
        NaverLogin.naverLogin(mActivity, autoLogin);
    }

    public static void naverLogout(){
        try{
            NaverIdLoginSDK.INSTANCE.logout();
        }catch(Throwable e){
            LogUtil.e(e);
        }
    }

    public static void guestLogin(boolean autoLogin){
        // The loading dialog goes on the game activity, while the error toast text and the retry
        // login dialog use mActivity.
        Activity activity = KRSDKManager.getInstance().getGameActivity();
        showLoading(activity);
        SDKHttpApi.guestLogin(new SDKHttpApi.CallBack<TokenInfo>(){
            @Override public void onSuccess(TokenInfo result)
            {
                closeLoading();
            }

            @Override public void onError(String error)
            {
                closeLoading();
                // If the server sends no text, the localized failure string is shown instead of an
                // empty toast.
                String noLoginTip = ResourcesUtil.getString(mActivity, "kr_binding_login_failed");
                ToastUitl.showShort(TextUtils.isEmpty(error) ? noLoginTip : error);
                // During auto login, an error clears the stored last-login puid and shows the
                // login dialog instead of failing the listener. A manual guest login reports the
                // failure through ILoginListenerOnFail.
                if(autoLogin){
                    SDKLogin.getInstance().setLastLoginPUid("");
                    SDKLogin.getInstance().showLoginDialog(mActivity);
                }else
                    ILoginListenerOnFail(error);
            }
        }, autoLogin);
    }


    public static void onActivityResult(Context context, int requestCode, int resultCode, Intent data)
    {
        onActivityResult(context, requestCode, resultCode, data, null);
    }

    /**
     * Results are routed by request code: the LINE code, then the Twitter code, and every other
     * code goes to the Facebook callback manager if one exists. Any exception is caught and
     * logged.
     */
    public static void onActivityResult(Context context, int requestCode, int resultCode, Intent data, HashMap<String, Object> params)
    {
        CpLogger.i(TAG, "第三方登录回调---requestCode:" + requestCode + "-----resultCode:" + resultCode);
        try
        {
            if (requestCode == mLineRequestCode)
            {
                LineLoginResult result = LineLoginApi.getLoginResultFromIntent(data);
                Log.e("onActivityResult回来", result.getResponseCode() + "");
                switch(result.getResponseCode())
                {
                    // A successful LINE result carries the access token. mIsLineLogin decides
                    // whether it is sent to lineLoginApi or bound through SDKHttpApi.lineBind,
                    // where an error again becomes a BaseResult with code -1.
                    case SUCCESS:
                        String accessToken = result.getLineCredential().getAccessToken().getTokenString();
                        Log.e("line-登录成功", "access token received");
                        if (mIsLineLogin)
                        {
                            lineLoginApi(accessToken);
                        }
                        else
                        {
                            SDKHttpApi.lineBind(new SDKHttpApi.CallBack<BaseResult>(){
                                @Override
                                public void onSuccess(BaseResult result)
                                {
                                    KrJavascriptInterface.handleBind(result);
                                    closeLoading();
                                }

                                @Override
                                public void onError(String message)
                                {
                                    closeLoading();

                                    BaseResult baseResult = new BaseResult();
                                    baseResult.code = -1;
                                    baseResult.msg = message;
                                    KrJavascriptInterface.handleBind(baseResult);
                                    Log.e("line绑定", message);
                                }
                            }, accessToken, params);
                        }
                        break;
                    // Cancel and failure both reset the language configuration on mActivity before
                    // the localized toast is shown. Only failure reports login_fail, and only in
                    // login mode.
                    case CANCEL:
                        closeLoading();
                        MultiLanguageUtil.getInstance().setConfiguration(mActivity);
                        ToastUitl.showShortByRes(mActivity, "kr_login_cancel");
                        CpLogger.e(TAG, "LINE Login Canceled by user.");
                        break;
                    default:
                        closeLoading();
                        CpLogger.e(TAG, "Line Login FAILED:" + result);
                        if (mIsLineLogin)
                        {
                            MultiLanguageUtil.getInstance().setConfiguration(mActivity);
                            ToastUitl.showShortByRes(mActivity, "kr_binding_login_failed");
                            //错误上报
                            EventsReportedUtil.getInstance().login_fail("-1", "" + result.getErrorData(), "14", "Line登录");
                        }
                        break;
                }
            }
            else if (requestCode == mTwitterRequestCode)
            {
                if (mTwitterAuthClient != null)
                {
                    // On RESULT_OK the credentials are read from the intent extras. A missing user
                    // id becomes 0 through the default passed to getLongExtra.
                    if (resultCode == Activity.RESULT_OK)
                    {
                        String token = data.getStringExtra(EXTRA_TOKEN);
                        String secret = data.getStringExtra(EXTRA_TOKEN_SECRET);
                        String userName = data.getStringExtra(EXTRA_SCREEN_NAME);
                        long userId = data.getLongExtra(EXTRA_USER_ID, 0);

                        if (mIsTwitterLogin)
                        {
                            twitterLoginApi(token, secret, userId, userName);
                        }
                        else
                        {
                            SDKHttpApi.twitterBind(new SDKHttpApi.CallBack<BaseResult>(){
                                @Override
                                public void onSuccess(BaseResult result)
                                {
                                    KrJavascriptInterface.handleBind(result);
                                    closeLoading();
                                }

                                @Override
                                public void onError(String message)
                                {
                                    closeLoading();

                                    BaseResult baseResult = new BaseResult();
                                    baseResult.code = -1;
                                    baseResult.msg = message;
                                    KrJavascriptInterface.handleBind(baseResult);
                                }
                            }, token, secret, userId, userName, params);
                        }
                    }
                    else
                    {
                        CpLogger.e(TAG, "推特登录失败:" + resultCode);
                        if (mIsTwitterLogin)
                        {
                            ToastUitl.showShortByRes(mActivity, "kr_binding_login_failed");
                            //错误上报
                            EventsReportedUtil.getInstance().login_fail("-1", "Twitter登录失败", "17", "Twitter登录");
                        }
                        closeLoading();
                    }
                    // The result is handed to the Twitter client after both the OK and the failure
                    // branch have run.
                    mTwitterAuthClient.onActivityResult(requestCode, resultCode, data);
                }
                else
                {
                    closeLoading();
                    CpLogger.e(TAG, "mTwitterAuthClient is null");
                    if (mIsTwitterLogin)
                    {
                        //  twitter登陆失败
                        ToastUitl.showShortByRes(mActivity, "kr_binding_login_failed");
                        //错误上报
                        EventsReportedUtil.getInstance().login_fail("-1", "Twitter登录失败", "17", "Twitter登录");
                    }
                }
            }
            else
            {
                // This branch is reached for Facebook and also for any unrelated request code.
                // Nothing is done when no Facebook login has created a callback manager yet.
                if (mCallbackManager != null)
                {
                    mCallbackManager.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
        catch(Throwable e)
        {
            CpLogger.e(TAG, e.toString());
        }
    }

    public static void emailLogin(String account, String pwd, String code)
    {
        // The loading dialog uses mActivity. Success only closes it, and an error also fails the
        // listener with the server message.
        showLoading(KuroLoginManger.mActivity);
        SDKHttpApi.emailLogin(new SDKHttpApi.CallBack<Object>(){
            @Override
            public void onSuccess(Object result)
            {
                closeLoading();
            }

            @Override
            public void onError(String message)
            {
                closeLoading();
                ILoginListenerOnFail(message);
            }
        }, account, pwd, code);
    }

    /**
     * Same pattern as the other *LoginApi methods: success only closes the loading dialog, and an
     * error goes to thirdLoginOnError.
     */
    public static void googleLoginApi(String google_token)
    {
        SDKHttpApi.GoogleLogin(new SDKHttpApi.CallBack(){
            @Override public void onSuccess(Object result)
            {
                closeLoading();
            }

            @Override
            public void onError(String message)
            {
                thirdLoginOnError(message);
            }
        }, google_token);
    }

    public static void facebookLoginApi(String accessToken, String userId){
        SDKHttpApi.faceboolLogin(new SDKHttpApi.CallBack(){
            @Override public void onSuccess(Object result)
            {
                closeLoading();

            }

            @Override
            public void onError(String message)
            {
                thirdLoginOnError(message);
            }
        }, accessToken, userId);
    }

    public static void twitterLoginApi(String token, String secret, long userId, String userName){
        SDKHttpApi.twitterLogin(new SDKHttpApi.CallBack(){
            @Override public void onSuccess(Object result)
            {
                closeLoading();
            }

            @Override
            public void onError(String message)
            {
                thirdLoginOnError(message);
            }
        }, token, secret, userId, userName);
    }

    public static void lineLoginApi(String accessToken){
        SDKHttpApi.lineLogin(new SDKHttpApi.CallBack(){
            @Override public void onSuccess(Object result)
            {
                closeLoading();
            }

            @Override
            public void onError(String message)
            {
                thirdLoginOnError(message);
            }
        }, accessToken);
    }

    /**
     * Shared error path for the third-party server logins. It closes the dialog, shows the message
     * or the localized fallback when the message is empty, then fails the listener.
     */
    public static void thirdLoginOnError(String message) {
        closeLoading();
        String noLoginTip = ResourcesUtil.getString(mActivity, "kr_binding_login_failed");
        ToastUitl.showShort(TextUtils.isEmpty(message) ? noLoginTip : message);
        ILoginListenerOnFail(message);
    }

    /**
     * 自动登录
     */
    public static void autoLogin(final Activity activity, int loginType, String accessToken, String secret){
        // A guest user skips the token call and uses guestLogin(true), which has its own loading
        // and retry handling.
        if (loginType == Constants.UserType.USER_TYPE_GUEST){
            guestLogin(true);
            return;
        }
        showLoading(activity);
        // When auto login fails, the provider session for that login type is cleared and the last
        // puid is wiped before a full login is started, so the same stale account is not picked
        // again.
        SDKHttpApi.autoLogin(loginType, accessToken, secret, new SDKHttpApi.CallBack() {
            @Override
            public void onSuccess(Object result) {
                closeLoading();
            }

            @Override
            public void onError(String message) {
                closeLoading();
                ToastUitl.showShort(message);
                logoutThird(loginType);
                SDKLogin.getInstance().setLastLoginPUid("");
                SDKLogin.getInstance().login(activity);
            }
        });
        // The auto_login event is reported as soon as the request is sent, whatever its outcome.
        EventsReportedUtil.getInstance().auto_login();
    }

    public static void ILoginListenerOnSuccess(){
        // Runs on the main handler in this order: login flag, token checker, customer service, CP
        // listener, global callback, event report, focus count and pay helper. The login flag is
        // therefore set before any callback sees the user.
        KRSDKManager.getInstance().getMainHandler().post(() -> {
            KRSDKManager.getInstance().setLogin(true);

            //开始检测是否需要重新登录
            TokenChecker.getInstance().startCheck();
            CustomerService.onLoginSuccess();
            //成功回调cp
            CpLogger.i(TAG, "callback cp login success");

            // Synchronized on the same KRSDKManager lock object as ILoginListenerOnFail, so
            // reading and calling the listener happen as one step on that lock.
            synchronized (KRSDKManager.getInstance().getLoginListenerLock())
            {
                ILoginListener iLoginListener = KRSDKManager.getInstance().getiLoginListener();
                if(iLoginListener != null)
                {
                    iLoginListener.onSuccess(userinfo);
                }
            }

            //成功回调客户接入方
            SdkGlobalCallbackHelper.callbackLoginSuccess(userinfo);

            EventsReportedUtil.getInstance().loginsucc_callback();

            // Decrements the "Login" business count, the same key onLoginCancel decrements.
            GameFocusManagerV2.getInstance().decreaseBizCount("Login");

            KrPayHelper.INSTANCE.onSdkLoginSuccess();
        });
    }

    public static void ILoginListenerOnFail(final String message)
    {
        // An empty or null message is replaced by the network failure tip. The same text goes to
        // the listener, the game (LOGIN 2) and the toast, and setLogin(false) runs last.
        final String finalMessage = TextUtils.isEmpty(message) ? CommonUtils.getNetworkConnectionFailureTips() : message;
        ThreadManager.runOnUiThread(() -> {
            //回调cp
            CpLogger.i(TAG, "callback cp login failed:" + finalMessage);

            // The listener is read inside the lock at call time, so a listener changed after the
            // failure was queued is the one that gets notified.
            synchronized (KRSDKManager.getInstance().getLoginListenerLock())
            {
                ILoginListener iLoginListener = KRSDKManager.getInstance().getiLoginListener();
                if(iLoginListener != null)
                {
                    iLoginListener.onFailed(finalMessage);
                }
            }
            SdkGlobalCallbackHelper.callbackLoginFailed(finalMessage);
            //提示登录失败
            ToastUitl.showShort(finalMessage);

            KRSDKManager.getInstance().setLogin(false);
        });
    }

    public static void onLoginCancel(){
        // Decrements the same "Login" count as the success path, then notifies the global cancel
        // callback.
        GameFocusManagerV2.getInstance().decreaseBizCount("Login");
        SdkGlobalCallbackHelper.callbackLoginCancel();
    }

    public static void showLoading(Activity activity){
        ThreadManager.runOnUiThread(() -> {
            // Nothing is shown for a null, finishing or destroyed activity. Otherwise the old
            // dialog is dismissed first so only one stays on screen.
            if (null != activity && !activity.isFinishing() && !activity.isDestroyed())
            {
                if (loadingDialog != null) loadingDialog.dismiss();
                loadingDialog = new LoadingDialog(activity);
                loadingDialog.show();
            }
        });
    }

    public static void closeLoading(){
        // Posted to the main handler, so calling it from any thread is fine. The reference is kept
        // after dismiss.
        KRSDKManager.getInstance().getMainHandler().post(() -> {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
        });
    }

    public static void setUserInfo(UserInfo userInfo){
        // Passing null clears both the CommonManager copy and the local one, as logout does.
        CommonManager.getInstance().setUserInfo(userInfo);
        userinfo = userInfo;
    }

    public static UserInfo getUserInfo(){
        return userinfo;
    }

    /**
     * The URL takes priority over the method, and with neither the success tip is shown right
     * away. The web view path runs as a non-third-register flow with login type -1 and no
     * callback.
     */
    public static void doRealName(LoginAccountResult.DataDTO dataDTO){
        if (!TextUtils.isEmpty(dataDTO.getRealNameUrl())) {
            doRealNameWebView(dataDTO.getRealNameUrl(), dataDTO.getRealNameKey(), false, -1, null);
        }else if(!TextUtils.isEmpty(dataDTO.getRealNameMethod())){
            doRealName(dataDTO.getRealNameMethod());
        }else{
            showLoginSuccessTips();
        }
    }

    public static void doRealName(String realNameMethod){
        // Only "SDK" and "bizsiren" are handled. Any other non-empty method, and an empty one,
        // does nothing.
        if (!TextUtils.isEmpty(realNameMethod)) {
            if (realNameMethod.equals("SDK")) {
                doSdkRealName();
            } else {
                if (realNameMethod.equals("bizsiren")) {
                    doBizsirenRealName();
                }
            }
        }
    }

    public static void doRealNameWebView(String url, String realNameKey, boolean isThirdRegister, int loginType, SDKHttpApi.CallBack callBack)
    {
        ThreadManager.runOnUiThread(() -> {
            // The tracking params plus realNameKey and source_type=login go into the page query.
            // The POST-style JSON carries packed HTTP params, realNameKey and isAgeGate=true.
            HashMap<String, Object> params = getWebTrackParams();
            params.put("realNameKey", realNameKey);
            params.put("source_type", "login");
            // "?" is always appended, so url is expected to arrive without a query string of its
            // own.
            String loadUrl = url + "?" + CommonUtils.paramsToUrl(params);
            HashMap<String, Object> mapParams = HttpsParam.packHttpParams(new HashMap<>());
            mapParams.put("realNameKey", realNameKey);
            mapParams.put("isAgeGate", true);
            String jsonParams = new JSONObject(mapParams).toString();

            //设置监听
            setRealNameWebViewListener(isThirdRegister, callBack, realNameKey, loginType);

            EventsReportedUtil.getInstance().openCompliance();
            CpLogger.e(TAG, "getMainActivity: " + mActivity.hashCode() + " getRequestOrientation: " + mActivity.getRequestedOrientation());
            // The page keeps the current requested orientation of mActivity. The error handler
            // logs the stack trace and returns true.
            OpenKrWebViewUtil.openRealNameKrWebView(mActivity, 0, mActivity.getRequestedOrientation(), ResourcesUtil.getString(mActivity, "kr_age_confirmation"), loadUrl, jsonParams, "INTENT_TYPE_REAL_NAME_AGE", throwable -> {
                CpLogger.e(TAG, Log.getStackTraceString(throwable));
                return true;
            });
        });
    }

    private static HashMap<String, Object> getWebTrackParams()
    {
        HashMap<String, Object> params = new HashMap<>();
        params.put("language", MultiLanguageUtil.getInstance().getLanguage());
        params.put("channelId", ConfigManager.GetInstance().getChannelID());
        params.put("client_id", ConfigManager.GetInstance().getProductKey());
        params.put("deviceNum", DeviceUtil.getDeviceID());
        params.put("platform", "AND");
        params.put("productId", ConfigManager.GetInstance().getPackageID());
        params.put("projectId", ConfigManager.GetInstance().getGameID());
        params.put("sdkVersion", CommonManager.getInstance().getVERSION_NAME());
        params.put("device_model", DeviceUtil.getPhoneModel());
        params.put("device_brand", DeviceUtil.getPhoneBrand());
        params.put("os", "Android");
        params.put("os_version", DeviceUtil.getVersionRelease());
        params.put("timezone", TimeUtil.getTimezoneForTracker());
        params.put("channel_op", ConfigManager.GetInstance().getChannelOp());
        params.put("game_version", CommonUtils.getAppVersionName());
        params.put("ss_did", DataTrackerHelper.getSsDid());
        params.put("puid", CommonManager.getInstance().getPuid());
        params.put("user_id", KRSDKManager.getInstance().getCuid());
        // With no role set, role_id and server_id are sent as empty strings rather than left out.
        RoleInfo roleInfo = CommonManager.getInstance().getRoleInfo();
        String roleId = "";
        String serverId = "";
        if (roleInfo != null) {
            roleId = roleInfo.getRoleId();
            serverId = roleInfo.getServerId();
        }
        params.put("role_id", roleId);
        params.put("server_id", serverId);
        return params;
    }

    private static void setRealNameWebViewListener(final boolean isThirdRegister, final SDKHttpApi.CallBack callBack, String realNameKey, int loginType){
        WebRealNameCloseListenerHelper.setWebRealNameCloseListener(new WebRealNameCloseListenerHelper.WebRealNameCloseListener() {
            @Override
            public void onSwitchAccount()
            {
                // Switching account from the page aborts this login: it reports for third-party
                // registration, closes loading and signs out the provider.
                realNameSwitchAccount(isThirdRegister, loginType, callBack);
            }

            @Override
            public void onWebRealNameClose()
            {
                // For a third-party registration no loading dialog is shown here; in that case it
                // stays the caller's concern.
                if(!isThirdRegister){
                    showLoading(mActivity);
                }
                SDKHttpApi.checkRealName(new SDKHttpApi.CallBack<CheckRealNameResult>() {
                    @Override
                    public void onSuccess(CheckRealNameResult result) {
                        if(!isThirdRegister){
                            closeLoading();
                        }
                        // Only a returned data object that fails finishRealName counts as failed.
                        // A null result or null data is treated as finished.
                        if(result != null && result.getData() != null && !finishRealName(result.getData())){
                            realNameFailed(isThirdRegister, loginType, result, callBack);
                            return;
                        }
                        CpLogger.i(TAG, "check_real_name finished realName");
                        if(isThirdRegister){
                            //只有第三方登录有
                            CpLogger.i(TAG, "check_real_name thirdRegister realName login");
                            // Third-party registration finishes its login through realNameLogin
                            // with the original callback. A normal login only shows the success
                            // tip.
                            SDKHttpApi.realNameLogin(callBack, realNameKey, loginType);
                        }else{
                            showLoginSuccessTips();
                        }
                    }

                    // A failed check request does not block the user: a normal login shows the
                    // success tip and a third-party registration still calls realNameLogin.
                    @Override
                    public void onError(String message) {
                        CpLogger.e(TAG, "check_real_name failed");
                        if(!isThirdRegister){
                            closeLoading();
                            showLoginSuccessTips();
                        }

                        if(isThirdRegister){
                            //只有第三方登录有
                            CpLogger.i(TAG, "check_real_name thirdRegister realName login");
                            SDKHttpApi.realNameLogin(callBack, realNameKey, loginType);
                        }
                    }
                }, realNameKey);
                // The listener is cleared right after the request is sent, so each opened page
                // handles one close.
                WebRealNameCloseListenerHelper.setWebRealNameCloseListener(null);
            }
        });
    }

    private static void realNameFailed(boolean isThirdRegister, int loginType, CheckRealNameResult result, SDKHttpApi.CallBack callBack){
        String way = SDKHttpApi.getLoginWay(loginType, false);
        // Uses the server code when result and its code exist, otherwise -1. For example, code
        // 1001 gives "1001" and a null result gives "-1".
        String code = String.valueOf(result != null && result.getCode() != null ? result.getCode() : -1);
        if(isThirdRegister){
            EventsReportedUtil.getInstance().login_fail(code, REAL_NAME_FAILED, String.valueOf(loginType), way);
        }
        closeLoading();
        CpLogger.e(TAG, "check_real_name failed code: " + code + " msg: " + REAL_NAME_FAILED);
        // The failed account is force-logged-out on mActivity and a new login is started.
        PluginUtils.getInstance().forceLogout(mActivity);

        SDKLogin.getInstance().login(mActivity);
    }

    private static void realNameSwitchAccount(boolean isThirdRegister, int loginType, SDKHttpApi.CallBack callBack){
        String way = SDKHttpApi.getLoginWay(loginType, false);
        if(isThirdRegister){
            EventsReportedUtil.getInstance().login_fail("-1", "三方注册-实名-用户切换账号", String.valueOf(loginType), way);
        }
        closeLoading();
        logoutThird(loginType);
        // Clears the listener so a later close of the page does not run the real-name check for
        // the abandoned login.
        WebRealNameCloseListenerHelper.setWebRealNameCloseListener(null);
    }

    /**
     * Each requirement counts as done when it has been completed or its switch is 0. For example,
     * hasRealName false with realNameSwitch 0, plus hasParentVerification false with
     * parentalVerificationSwitch 1, returns false.
     */
    private static boolean finishRealName(CheckRealNameResult.DataDTO dataDTO){
        boolean realNameFinish = false, parentVerificationFinish = false;
        if(dataDTO.isHasRealName()){
           realNameFinish = true;
        }

        if(dataDTO.isHasParentVerification()){
            parentVerificationFinish = true;
        }

        if(dataDTO.getRealNameSwitch() == 0){
            realNameFinish = true;
        }

        if(dataDTO.getParentalVerificationSwitch() == 0){
            parentVerificationFinish = true;
        }

        return realNameFinish && parentVerificationFinish;
    }

    private static void doSdkRealName()
    {
        ThreadManager.runOnUiThread(() -> AgeConfirmationDialog.showAgeConfirmationDialog(mActivity));
    }

    private static void doBizsirenRealName(){
        ThreadManager.runOnUiThread(() -> {
            String url = SDKInit.getInstance().getClientUrl().bizsiren;
            String style = SkinUtil.getSkinStyle();
            int styleValue = 1;
            // "aki" maps to 2. "default" and any other skin keep the initial 1.
            switch (style){
                case "aki":
                    styleValue = 2;
                    break;
                case "default":
                    styleValue = 1;
                    break;
            }

            HashMap<String, Object> params = new HashMap<>();
            params.put("lang", MultiLanguageUtil.getInstance().getLanguage());
            params.put("style", styleValue);
            params.put("krVersion", "1.8.0");

            String loadUrl = url + "?" + CommonUtils.paramsToUrl(params);
            // The JSON carries packed HTTP params, the GeeTest result, the current access token
            // and isAgeGate=false, unlike the age-gate page opened by doRealNameWebView.
            HashMap<String, Object> mapParams = HttpsParam.packHttpParams(new HashMap<>());
            HttpsParam.getGeeTestParam(KRSDKManager.getInstance().getGeeTestResult(), mapParams);
            mapParams.put("access_token", KRSDKManager.getInstance().getKrToken());
            mapParams.put("isAgeGate", false);
            String jsonParams = new JSONObject(mapParams).toString();
            // Unlike doRealNameWebView, this passes a fixed orientation value of 1 instead of the
            // activity's current orientation.
            OpenKrWebViewUtil.openRealNameKrWebView(mActivity, 0, 1, ResourcesUtil.getString(mActivity, "kr_age_confirmation"), loadUrl, jsonParams, "INTENT_TYPE_REAL_NAME_BIZSIREN", throwable -> {
                Log.e("krsdk", "?? " + Log.getStackTraceString(throwable));
                return true;
            });
        });
    }

    public static void showLoginSuccessTips()
    {
        CpLogger.i(TAG, "showLoginSuccessTips");
        ThreadManager.runOnUiThread(new Runnable() {
            @Override
            public void run()
            {
                LoginAccountResult loginAccountResult = KRSDKManager.getInstance().getLoginAccountResult();
                // Nothing is shown, and no success callback fires, unless a login result with data
                // is stored.
                if(loginAccountResult != null && loginAccountResult.getData() != null) {
                    LoginAccountResult.DataDTO data = loginAccountResult.getData();

                    LoginSucceedTip loginSucceedTip = new LoginSucceedTip(KRSDKManager.getInstance().getGameActivity());
                    loginSucceedTip.setPopOnCall(new LoginSucceedTip.PopOnCall() {
                        @Override
                        public void onClick(View view) {
                            //切换账号
                            GameFocusManager.releaseFocus();
                            GameFocusManager.notify(true);
                            ViewStack.removeAll();
                            KuroLoginManger.logout();
                            final Activity gameActivity = KRSDKManager.getInstance().getGameActivity();
                            if(gameActivity != null)
                            {
                                SDKLogin.getInstance().showLoginDialog(gameActivity);
                            }
                        }

                        @Override
                        public void onFinish() {
                            GameFocusManager.releaseFocus();
                            GameFocusManager.notify(true);
                            KuroLoginManger.ILoginListenerOnSuccess();
                        }
                    });

                    SdkUser sdkUser = new SdkUser();
                    sdkUser.id = data.getId();
                    // idStr is the decimal string of the numeric id, for example id 12345 gives
                    // "12345".
                    sdkUser.idStr = String.valueOf(sdkUser.id);
                    sdkUser.loginType = data.getLoginType();
                    sdkUser.loginName = data.getUsername();
                    sdkUser.cuid = data.getCuid();
                    String thirdNickName = data.getThirdNickName();
                    // The nickname and email are copied only when non-empty, so SdkUser keeps its
                    // own defaults otherwise.
                    if (!TextUtils.isEmpty(thirdNickName))
                    {
                        sdkUser.thirdNickName = thirdNickName;
                    }
                    String email = data.getEmail();
                    if(!TextUtils.isEmpty(email)){
                        sdkUser.email = email;
                    }

                    ViewStack.removeAll();
                    loginSucceedTip.show(sdkUser);

                    ToastUitl.showShort(ResourcesUtil.getString(KRSDKManager.getInstance().getGameActivity(), "kr_sign_in_complete"));

                    // Game focus is locked while the tip is shown and released by either tip
                    // callback.
                    GameFocusManager.notify(false);
                    GameFocusManager.lockFocus();
                }
            }
        });
    }

    public static void logout()
    {
        // Clears the role, puid, token, login flag, stored login result and user info before any
        // provider sign-out.
        CommonManager.getInstance().setRoleInfo(null);
        CommonManager.getInstance().setPuid(0);
        KRSDKManager.getInstance().setRoleInfo(null);
        KRSDKManager.getInstance().cleanKrToken();
        KRSDKManager.getInstance().setLogin(false);
        KRSDKManager.getInstance().setLoginAccountResult(null);
        setUserInfo(null);

        CustomerService.logout();
        // Stops the token checker started in ILoginListenerOnSuccess, so no relogin check runs for
        // the signed-out user.
        TokenChecker.getInstance().stop();


        SDKLogin.getInstance().setLastLoginPUid("");

        //注销第三方登录
        logoutThird();

        // resetSdkUser must come after logoutThird, which reads the login type from the current
        // SdkUser to decide which provider to sign out.
        SDKLogin.getInstance().resetSdkUser();
        CommonHttpApi.getInstance().setUser_id("");

        // The event super properties are refreshed after the user id is cleared, so later events
        // carry no user.
        EventsReportedUtil.getInstance().refreshSuperProperties();

        //ta也退出一下
        ThinkingDataHelper.getInstance().logout();
        KuroDataEngine.getInstance().logout();
    }

    /**
     * Only Google and Naver have a provider sign-out here. A null SdkUser or any other login type
     * does nothing.
     */
    private static void logoutThird(){
        SdkUser sdkUser = SDKLogin.getInstance().getSdkUser();
        if (sdkUser != null && sdkUser.loginType == Constants.UserType.USER_TYPE_GOOGLE)
        {
            googleLogout();
        }

        if(sdkUser != null && sdkUser.loginType == Constants.UserType.USER_TYPE_NAVER){
            naverLogout();
        }
    }

    /**
     * Same choice as the no-argument form, but from an explicit login type. It is used when the
     * SdkUser may not match the failed login.
     */
    private static void logoutThird(int loginType){
        if(loginType == Constants.UserType.USER_TYPE_GOOGLE){
            googleLogout();
        }

        if(loginType == Constants.UserType.USER_TYPE_NAVER){
            naverLogout();
        }
    }

    public static void setActivity(Activity activity) {
        // Also updates NaverLogin so Naver sign-in uses the same activity as the rest of this
        // class.
        mActivity = activity;

        NaverLogin.setActivity(mActivity);
    }
}
