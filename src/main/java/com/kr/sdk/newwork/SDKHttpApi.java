/*
 * Singleton gateway for the SDK's account, binding, purchase-check, real-name and reporting
 * requests. Each request is built the same way: a parameter map is passed through
 * HttpsParam.packHttpParams, a POST or GET is made through ApiService, a version header and
 * usually the current language are added, and a JsonCallback turns the response into calls on the
 * caller's CallBack. Every login path ends in loginOnSuccessCallback or loginOnErrorCallback. On
 * success, loadTokenData exchanges the returned code for an access token, then, on the UI thread,
 * may ask for age confirmation before excLoginSuccessFlow stores the user. The SDK token held by
 * KRSDKManager is the shared state: logins set it, and binding, device, role, purchase and
 * real-name calls read it.
 */
package com.kr.sdk.newwork;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.kr.languagelib.MultiLanguageUtil;
import com.kr.libcommon.global.AppGlobals;
import com.kr.libcommon.independentprocess.IndependentProcessActivity;
import com.kr.libcommon.model.ConfingInfo;
import com.kr.libcommon.model.GeeDidResult;
import com.kr.libcommon.model.RoleInfo;
import com.kr.libcommon.model.TokenCheckResult;
import com.kr.libcommon.model.UserInfo;
import com.kr.libcommon.report.krdata.KuroDataEngine;
import com.kr.libcommon.report.thinkingdata.ThinkingDataHelper;
import com.kr.libcommon.tools.Base64Encrypt2;
import com.kr.libcommon.tools.CodeUtils;
import com.kr.libcommon.tools.CommonHttpApi;
import com.kr.libcommon.tools.CommonManager;
import com.kr.libcommon.tools.CommonUtils;
import com.kr.libcommon.tools.ConfigManager;
import com.kr.libcommon.tools.ContextUtil;
import com.kr.libcommon.tools.CpLogger;
import com.kr.libcommon.tools.DeviceUtil;
import com.kr.libcommon.tools.EventsReportedUtil;
import com.kr.libcommon.tools.LogUtil;
import com.kr.libcommon.tools.ResourcesUtil;
import com.kr.libcommon.tools.SpUtils;
import com.kr.libcommon.tools.ThreadManager;
import com.kr.libcommon.tools.ToastUitl;
import com.kr.libnetwork.ApiResponse;
import com.kr.libnetwork.ApiService;
import com.kr.libnetwork.GetRequest;
import com.kr.libnetwork.HeaderHolder;
import com.kr.libnetwork.JsonCallback;
import com.kr.libnetwork.PostRequest;
import com.kr.libnetwork.Request;
import com.kr.libnetwork.SdkCodes;
import com.kr.sdk.constans.ApiUrl;
import com.kr.sdk.constans.Constants;
import com.kr.sdk.entity.BaseResult;
import com.kr.sdk.entity.BindStatusResult;
import com.kr.sdk.entity.CheckBindStatusResult;
import com.kr.sdk.entity.CheckRealNameResult;
import com.kr.sdk.entity.InitResult;
import com.kr.sdk.entity.IsEuropeUserResult;
import com.kr.sdk.entity.KRProtocolResult;
import com.kr.sdk.entity.LoginAccountResult;
import com.kr.sdk.entity.PayCheckResult;
import com.kr.sdk.entity.ProductListResult;
import com.kr.sdk.entity.TokenInfo;
import com.kr.sdk.feature.independentprocess.data.GeeTestParams;
import com.kr.sdk.feature.marketing.AppsFlyerManualSyncHelper;
import com.kr.sdk.feature.marketing.MarketingReporter;
import com.kr.sdk.overseaslibrary.SDKLogin;
import com.kr.sdk.overseaslibrary.dialog.BindDevDialog;
import com.kr.sdk.overseaslibrary.dialog.ProtocolAgeConfirmDialog;
import com.kr.sdk.overseaslibrary.persistence.SdkUserTable;
import com.kr.sdk.tools.GeeGuardReport;
import com.kr.sdk.tools.KRSDKManager;
import com.kr.sdk.tools.KuroLoginManger;
import com.kr.sdk.tools.ProtocolManager;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKHttpApi {
    private static final String TAG = "SDKHttpApi";
    /**
     * Body of the last successful init call. It stays null until init succeeds and is not cleared
     * when a later init fails, so getInitResult can return an older value after a failed retry.
     */
    private InitResult initResult;

    /**
     * Header that carries the API version. Most requests send "1.8.0" under it, while
     * checkRealName and realNameLogin send V_230 instead.
     */
    private static String requestHead = "Kr-Ver";
    /**
     * Header that carries the client language from MultiLanguageUtil. fetchProtocols also sends
     * the same value as a query parameter under this name.
     */
    private static String language = "Accept-Language";
    private static String V_230 = "2.3.0";

    private SDKHttpApi() {
    }

    /**
     * Lazy holder: the instance is created when this nested class is first initialised, which
     * happens on the first getInstance call. Class initialisation ensures there is only one
     * instance even when several threads make that first call at once.
     */
    private static final class InstanceHolder {
        private static final SDKHttpApi instance = new SDKHttpApi();
    }

    public static SDKHttpApi getInstance() {
        return SDKHttpApi.InstanceHolder.instance;
    }

    /**
     * Returns null until init has succeeded at least once.
     */
    public InitResult getInitResult() {
        return initResult;
    }

    public void init(final CallBack<InitResult> callBack) {
        // The timeout is set on ApiService itself, before the init request object is built.
        ApiService.setTimeout(10);
        Request request = ApiService.post(ApiUrl.INIT);
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap = HttpsParam.packHttpParams(paramsMap);

        request.addParam(paramsMap);

        // addHeader returns the Request type, and the cast relies on ApiService.post returning a
        // PostRequest. Every POST in this class uses this same header-then-cast pattern.
        PostRequest postRequest = (PostRequest) request.addHeader(requestHead, "1.8.0");
        postRequest.addHeader(language, MultiLanguageUtil.getInstance().getLanguage());
        postRequest.execute(new JsonCallback<InitResult>() {
            @Override
            public void onSuccess(ApiResponse<InitResult> response) {
                super.onSuccess(response);
                // The body is stored before callBack is notified, so getInitResult already returns
                // the new value inside callBack.onSuccess. The error path passes on only
                // response.message.
                initResult = response.body;

                if (callBack != null) {
                    callBack.onSuccess(initResult);
                }

            }

            @Override
            public void onError(ApiResponse<InitResult> response) {
                super.onError(response);
                if (callBack != null) {
                    callBack.onError(response.message);
                }
            }
        });
    }

    /**
     * 获取token数据
     */
    public static void loadTokenData(CallBack callBackInfo, LoginAccountResult loginAccountResult, final int loginType, final boolean isAutoLogin) {
        // Exchanges the authorization code from a provider login for an SDK access token, using
        // the product key and app secret with grant_type authorization_code. The platform label
        // and the analytics label are computed up front because both async callbacks need them
        // later. For example, USER_TYPE_GOOGLE with isAutoLogin false gives "Google" and
        // "Google登录".
        final String kindPlatform = getLoginPlatform(loginType);
        final String loginWay = getLoginWay(loginType, isAutoLogin);

        // getData() is dereferenced without a check, so the result must carry data. In this class,
        // loginOnSuccessCallback is only reached after every caller has checked getData() for
        // null.
        final String code = loginAccountResult.getData().getCode();
        final String username = loginAccountResult.getData().getUsername();
        final String cuid = loginAccountResult.getData().getCuid();

        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("client_id", ConfigManager.GetInstance().getProductKey());
        // redirect_uri is the fixed value "1", the same value guestLogin sends when it asks for
        // the code.
        paramsMap.put("redirect_uri", "1");
        paramsMap.put("client_secret", ConfigManager.GetInstance().getAppSecretKey());
        paramsMap.put("code", code);
        paramsMap.put("grant_type", "authorization_code");

        paramsMap = HttpsParam.packHttpParams(paramsMap);

        Request request = ApiService.post("/sdkcom/v2/auth/getToken.lg");
        request.addParam(paramsMap);

        PostRequest postRequest = (PostRequest) request.addHeader(requestHead, "1.8.0");
        postRequest.addHeader(language, MultiLanguageUtil.getInstance().getLanguage());
        postRequest.execute(new JsonCallback<TokenInfo>() {

            @Override
            public void onSuccess(ApiResponse<TokenInfo> response) {
                super.onSuccess(response);
                // The whole outcome is handled on the UI thread, because the success branch shows
                // a dialog on the game activity and the failure branch shows feedback through the
                // caller.
                ThreadManager.runOnUiThread(() -> {
                    // Success requires a non-null body with code 0. Any other outcome, including a
                    // missing body, goes to getTokenError, which clears the local login and ends
                    // any Google or Naver session.
                    if (response.body != null && response.body.getCode() == 0 && loginAccountResult.getData() != null) {
                        String access_token = response.body.getData().getAccess_token();

                        // login_succ is reported here, before the age dialog is answered, so the
                        // event is recorded even if the user then rejects.
                        EventsReportedUtil.getInstance()
                                .login_succ("" + loginType, loginWay, loginAccountResult.getData().getId() + "", loginAccountResult.getData().firstLgn);

                        // Manual logins must pass the age confirmation. Agreeing runs
                        // excLoginSuccessFlow; rejecting only signs out of the provider, and no
                        // UserInfo or token is stored. Auto-logins skip the dialog and finish at
                        // once.
                        if (!isAutoLogin) {
                            ProtocolAgeConfirmDialog ageConfirmDialog = ProtocolAgeConfirmDialog.showProtocolAgeConfirmDialog(KRSDKManager.getInstance().getGameActivity());
                            ageConfirmDialog.setAgreeListener(() -> excLoginSuccessFlow(access_token, username, cuid, kindPlatform, loginAccountResult));
                            ageConfirmDialog.setRejectListener(() -> {
                                logoutThird(kindPlatform); // 第三方登出
                            });
                        } else {
                            excLoginSuccessFlow(access_token, username, cuid, kindPlatform, loginAccountResult);
                        }

                        // The caller receives the TokenInfo body right away, before the user has
                        // answered the dialog, so this success does not mean the user agreed.
                        if (callBackInfo != null) {
                            callBackInfo.onSuccess(response.body);
                        }
                    } else {
                        getTokenError(response, callBackInfo, kindPlatform);
                    }
                });
            }

            @Override
            public void onError(ApiResponse<TokenInfo> response) {
                super.onError(response);
                // Transport failures take the same cleanup path on the UI thread. The response is
                // passed as is, so getTokenError falls back to the generic text when the body is
                // null.
                ThreadManager.runOnUiThread(() -> getTokenError(response, callBackInfo, kindPlatform));
            }
        });
    }

    /**
     * Common failure path for the token exchange. It logs out locally, ends a Google or Naver
     * session if that was the platform, and gives the caller the server's msg. When the body or
     * its msg is missing, the caller gets the generic network-failure text instead.
     */
    private static void getTokenError(ApiResponse<TokenInfo> response, CallBack callBackInfo, String kindPlatform) {
        KuroLoginManger.logout();

        // 第三方登出
        logoutThird(kindPlatform);

        String msg = CommonUtils.getNetworkConnectionFailureTips();
        if (response != null && response.body != null && !TextUtils.isEmpty(response.body.getMsg())) {
            msg = response.body.getMsg();
        }
        CpLogger.e(TAG, "getTokenError: " + msg);

        if (callBackInfo != null) {
            callBackInfo.onError(msg);
        }
    }

    /**
     * Final step of a login once the token exists, and for manual logins after age consent. It
     * builds the UserInfo, runs the onLoginSuccess bookkeeping, stores the token in KRSDKManager,
     * records the puid as the last login and shows the bind-device dialog. setRoleInfo later reads
     * uid and loginName from the UserInfo set here.
     */
    private static void excLoginSuccessFlow(String token, String username, String cuid
            , String kindPlatform, LoginAccountResult loginAccountResult) {
        UserInfo userInfo = new UserInfo();
        userInfo.setUserName(username);
        userInfo.setUid(cuid);
        userInfo.setToken(token);
        userInfo.setLoginType(kindPlatform);
        // The first-login flag is true only when firstLgn equals Constants.FirstLogin.YES.
        userInfo.setFirstLogin(loginAccountResult.getData().firstLgn == Constants.FirstLogin.YES);
        KuroLoginManger.setUserInfo(userInfo);

        onLoginSuccess(loginAccountResult);
        // Every request here that sends access_token or an accessToken header reads this value, so
        // the binding, device, role, purchase and real-name calls depend on this line having run.
        KRSDKManager.getInstance().setKrToken(token);

        LoginAccountResult.DataDTO dataDTO = loginAccountResult.getData();

        SDKLogin.getInstance().setLastLoginPUid(String.valueOf(dataDTO.getId()));
        // 弹出绑定设备提醒窗口
        Activity activity = KRSDKManager.getInstance().getGameActivity();
        // The bind-device dialog is shown on every completed login. BindDevDialog decides what to
        // show; this method only opens it.
        BindDevDialog bindDevDialog = new BindDevDialog(activity);
        bindDevDialog.showBind();
    }

    /**
     * Maps a Constants.UserType code to the platform label used by UserInfo.setLoginType and
     * logoutThird. A code not listed returns an empty string, and the result is never null.
     */
    public static String getLoginPlatform(int loginType) {
        String loginWay = "";
        switch (loginType) {
            case Constants.UserType.USER_TYPE_GUEST:
                loginWay = "Guest";
                break;
            case Constants.UserType.USER_TYPE_EMAIL:
                loginWay = "Email";
                break;
            case Constants.UserType.USER_TYPE_LINE:
                loginWay = "Line";
                break;
            case Constants.UserType.USER_TYPE_TWITTER:
                loginWay = "Twitter";
                break;
            case Constants.UserType.USER_TYPE_GOOGLE:
                loginWay = "Google";
                break;
            case Constants.UserType.USER_TYPE_NAVER:
                loginWay = "Naver";
                break;
            case Constants.UserType.USER_TYPE_FACEBOOK:
                loginWay = "Facebook";
                break;
            case Constants.UserType.USER_TYPE_PREAMBLE_CODE:
                loginWay = "Idcode";
                break;
            case Constants.UserType.USER_TYPE_PGS:
                loginWay = "PGS";
                break;

        }
        return loginWay;
    }

    /**
     * Builds the analytics label for how the user logged in. For an auto-login, every type except
     * guest collapses to "自动登录". A guest auto-login falls through and gets the same "游客登录" label
     * as a manual guest login. Unknown types give "".
     */
    public static String getLoginWay(int loginType, boolean isAutoLogin) {
        if (isAutoLogin) {
            if (loginType != Constants.UserType.USER_TYPE_GUEST) {
                return "自动登录";
            }
        }

        String loginWay = "";
        switch (loginType) {
            case Constants.UserType.USER_TYPE_GUEST:
                loginWay = "游客登录";
                break;
            case Constants.UserType.USER_TYPE_EMAIL:
                loginWay = "邮箱登录";
                break;
            case Constants.UserType.USER_TYPE_LINE:
                loginWay = "Line登录";
                break;
            case Constants.UserType.USER_TYPE_TWITTER:
                loginWay = "Twitter登录";
                break;
            case Constants.UserType.USER_TYPE_GOOGLE:
                loginWay = "Google登录";
                break;
            case Constants.UserType.USER_TYPE_NAVER:
                loginWay = "Naver登录";
                break;
            case Constants.UserType.USER_TYPE_FACEBOOK:
                loginWay = "Facebook登录";
                break;
            case Constants.UserType.USER_TYPE_PREAMBLE_CODE:
                loginWay = "引继码";
                break;
            case Constants.UserType.USER_TYPE_PGS:
                loginWay = "PGS登录";
                break;
        }
        return loginWay;
    }

    /**
     * Only the "Google" and "Naver" labels trigger a provider sign-out; any other label, including
     * "", does nothing. Every caller passes a value from getLoginPlatform, which is never null.
     */
    private static void logoutThird(String kindPlatform) {
        switch (kindPlatform) {
            case "Google":
                KuroLoginManger.googleLogout();
                break;
            case "Naver":
                KuroLoginManger.naverLogout();
                break;
        }
    }

    /**
     * line 登录接口
     */
    public static void lineLogin(final CallBack callBack, String accessToken) {

        // Pattern shared by the provider logins. Code 0 with data goes to loginOnSuccessCallback.
        // Code SdkCodes.REGISTER_REAL_NAME with a non-empty realNameUrl opens the real-name web
        // view with the realNameKey and login type, so realNameLogin can finish later. Anything
        // else reports failure.
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("accessToken", accessToken);

        paramsMap = HttpsParam.packHttpParams(paramsMap);

        Request request = ApiService.post(ApiUrl.LOGIN_LINE);
        request.addParam(paramsMap);

        PostRequest postRequest = (PostRequest) request.addHeader(requestHead, "1.8.0");
        postRequest.addHeader(language, MultiLanguageUtil.getInstance().getLanguage());
        postRequest.execute(new JsonCallback<LoginAccountResult>() {
            @Override
            public void onSuccess(ApiResponse<LoginAccountResult> response) {
                super.onSuccess(response);

                LoginAccountResult result = response.body;

                if (response.body != null && response.body.getCode() != null && response.body.getCode() == 0 && response.body.getData() != null) {
                    loginOnSuccessCallback(result, Constants.UserType.USER_TYPE_LINE, callBack, false);
                } else if (result.getCode() != null && result.getCode() == SdkCodes.REGISTER_REAL_NAME && result.getData() != null && !TextUtils.isEmpty(result.getData().getRealNameUrl())) {
                    // The caller's callBack is passed on to the web view flow, so its answer
                    // arrives only after the real-name step ends.
                    KuroLoginManger.doRealNameWebView(result.getData().getRealNameUrl(), result.getData().getRealNameKey()
                            , true, Constants.UserType.USER_TYPE_LINE, callBack);
                } else {
                    loginOnErrorCallback(response, callBack, Constants.UserType.USER_TYPE_LINE, false);
                }

            }

            @Override
            public void onError(ApiResponse<LoginAccountResult> response) {
                super.onError(response);
                // A transport error is treated like a rejected login: analytics records it, the
                // caller gets a message, and the provider is signed out if it is Google or Naver.
                loginOnErrorCallback(response, callBack, Constants.UserType.USER_TYPE_LINE, false);
            }
        });
    }


    /**
     * twitter 登录接口
     */
    public static void twitterLogin(final CallBack callBack, String oauthToken, String oauthTokenSecret, long userId, String userName) {

        // userId is stored as a long, not a string. Both the OAuth token and its secret go to the
        // server. The response handling matches lineLogin.
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("oauthToken", oauthToken);
        paramsMap.put("oauthTokenSecret", oauthTokenSecret);
        paramsMap.put("userId", userId);
        paramsMap.put("userName", userName);

        paramsMap = HttpsParam.packHttpParams(paramsMap);

        Request request = ApiService.post(ApiUrl.LOGIN_TWITTER);
        request.addParam(paramsMap);

        PostRequest postRequest = (PostRequest) request.addHeader(requestHead, "1.8.0");
        postRequest.addHeader(language, MultiLanguageUtil.getInstance().getLanguage());
        postRequest.execute(new JsonCallback<LoginAccountResult>() {
            @Override
            public void onSuccess(ApiResponse<LoginAccountResult> response) {
                super.onSuccess(response);

                LoginAccountResult result = response.body;

                if (response.body.getCode() != null && response.body.getCode() == 0 && response.body.getData() != null) {
                    loginOnSuccessCallback(result, Constants.UserType.USER_TYPE_TWITTER, callBack, false);
                } else if (result.getCode() != null && result.getCode() == SdkCodes.REGISTER_REAL_NAME && result.getData() != null && !TextUtils.isEmpty(result.getData().getRealNameUrl())) {
                    KuroLoginManger.doRealNameWebView(result.getData().getRealNameUrl(), result.getData().getRealNameKey()
                            , true, Constants.UserType.USER_TYPE_TWITTER, callBack);
                } else {
                    loginOnErrorCallback(response, callBack, Constants.UserType.USER_TYPE_TWITTER, false);
                }
            }

            @Override
            public void onError(ApiResponse<LoginAccountResult> response) {
                super.onError(response);
                loginOnErrorCallback(response, callBack, Constants.UserType.USER_TYPE_TWITTER, false);
            }
        });
    }


    /**
     * facebook 登录接口
     */
    public static void faceboolLogin(final CallBack callBack, String token, String uid) {

        // Sends the provider token and uid. The three-way split on the response code is the same
        // as in lineLogin.
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("token", token);
        paramsMap.put("uid", uid);

        paramsMap = HttpsParam.packHttpParams(paramsMap);

        Request request = ApiService.post(ApiUrl.LOGIN_FACEBOOK);
        request.addParam(paramsMap);

        PostRequest postRequest = (PostRequest) request.addHeader(requestHead, "1.8.0");
        postRequest.addHeader(language, MultiLanguageUtil.getInstance().getLanguage());
        postRequest.execute(new JsonCallback<LoginAccountResult>() {
            @Override
            public void onSuccess(ApiResponse<LoginAccountResult> response) {
                super.onSuccess(response);

                LoginAccountResult result = response.body;

                if (response.body.getCode() != null && response.body.getCode() == 0 && response.body.getData() != null) {
                    loginOnSuccessCallback(result, Constants.UserType.USER_TYPE_FACEBOOK, callBack, false);
                } else if (result.getCode() != null && result.getCode() == SdkCodes.REGISTER_REAL_NAME && result.getData() != null && !TextUtils.isEmpty(result.getData().getRealNameUrl())) {
                    KuroLoginManger.doRealNameWebView(result.getData().getRealNameUrl(), result.getData().getRealNameKey()
                            , true, Constants.UserType.USER_TYPE_FACEBOOK, callBack);
                } else {
                    loginOnErrorCallback(response, callBack, Constants.UserType.USER_TYPE_FACEBOOK, false);
                }
            }

            @Override
            public void onError(ApiResponse<LoginAccountResult> response) {
                super.onError(response);
                loginOnErrorCallback(response, callBack, Constants.UserType.USER_TYPE_FACEBOOK, false);
            }
        });
    }

    /**
     * Google 登录接口
     */
    public static void GoogleLogin(final CallBack callBack, String idTocken) {

        // The provider ID token is sent as idToken. The success and real-name branches match the
        // other provider logins.
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("idToken", idTocken);

        paramsMap = HttpsParam.packHttpParams(paramsMap);

        Request request = ApiService.post(ApiUrl.LOGIN_GOOGLE);
        request.addParam(paramsMap);

        PostRequest postRequest = (PostRequest) request.addHeader(requestHead, "1.8.0");
        postRequest.addHeader(language, MultiLanguageUtil.getInstance().getLanguage());
        postRequest.execute(new JsonCallback<LoginAccountResult>() {
            @Override
            public void onSuccess(ApiResponse<LoginAccountResult> response) {
                super.onSuccess(response);
                LoginAccountResult result = response.body;

                if (response.body.getCode() != null && response.body.getCode() == 0 && response.body.getData() != null) {
                    loginOnSuccessCallback(response.body, Constants.UserType.USER_TYPE_GOOGLE, callBack, false);
                } else if (result.getCode() != null && result.getCode() == SdkCodes.REGISTER_REAL_NAME && result.getData() != null && !TextUtils.isEmpty(result.getData().getRealNameUrl())) {
                    KuroLoginManger.doRealNameWebView(result.getData().getRealNameUrl(), result.getData().getRealNameKey()
                            , true, Constants.UserType.USER_TYPE_GOOGLE, callBack);
                } else {
                    loginOnErrorCallback(response, callBack, Constants.UserType.USER_TYPE_GOOGLE, false);
                }
            }

            @Override
            public void onError(ApiResponse<LoginAccountResult> response) {
                super.onError(response);
                // Unlike the Line, Twitter, Facebook and Naver logins, the Google and PGS logins
                // also toast the transport message before the normal failure handling.
                if (response != null && response.message != null) {
                    ToastUitl.showShort(response.message);
                }
                loginOnErrorCallback(response, callBack, Constants.UserType.USER_TYPE_GOOGLE, false);
            }
        });
    }

    /**
     * pgs 登录接口
     */
    public static void pgsLogin(final CallBack callBack, String authCode) {

        // Sends the provider's authCode and handles the response as GoogleLogin does, including
        // the toast on transport errors.
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("authCode", authCode);

        paramsMap = HttpsParam.packHttpParams(paramsMap);

        Request request = ApiService.post(ApiUrl.LOGIN_PGS);
        request.addParam(paramsMap);

        PostRequest postRequest = (PostRequest) request.addHeader(requestHead, "1.8.0");
        postRequest.addHeader(language, MultiLanguageUtil.getInstance().getLanguage());
        postRequest.execute(new JsonCallback<LoginAccountResult>() {
            @Override
            public void onSuccess(ApiResponse<LoginAccountResult> response) {
                super.onSuccess(response);
                LoginAccountResult result = response.body;

                if (response.body.getCode() != null && response.body.getCode() == 0 && response.body.getData() != null) {
                    loginOnSuccessCallback(response.body, Constants.UserType.USER_TYPE_PGS, callBack, false);
                } else if (result.getCode() != null && result.getCode() == SdkCodes.REGISTER_REAL_NAME && result.getData() != null && !TextUtils.isEmpty(result.getData().getRealNameUrl())) {
                    KuroLoginManger.doRealNameWebView(result.getData().getRealNameUrl(), result.getData().getRealNameKey()
                            , true, Constants.UserType.USER_TYPE_PGS, callBack);
                } else {
                    loginOnErrorCallback(response, callBack, Constants.UserType.USER_TYPE_PGS, false);
                }
            }

            @Override
            public void onError(ApiResponse<LoginAccountResult> response) {
                super.onError(response);
                if (response != null && response.message != null) {
                    ToastUitl.showShort(response.message);
                }
                loginOnErrorCallback(response, callBack, Constants.UserType.USER_TYPE_PGS, false);
            }
        });
    }

    /**
     * Naver 登录接口
     */
    public static void naverLogin(final CallBack callBack, String token) {

        // Sends the provider token. The success check also guards against a null body, and the
        // remaining branches match lineLogin.
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("token", token);

        paramsMap = HttpsParam.packHttpParams(paramsMap);

        Request request = ApiService.post(ApiUrl.LOGIN_NAVER);
        request.addParam(paramsMap);

        PostRequest postRequest = (PostRequest) request.addHeader(requestHead, "1.8.0");
        postRequest.addHeader(language, MultiLanguageUtil.getInstance().getLanguage());
        postRequest.execute(new JsonCallback<LoginAccountResult>() {
            @Override
            public void onSuccess(ApiResponse<LoginAccountResult> response) {
                super.onSuccess(response);

                LoginAccountResult result = response.body;

                if (response.body != null && response.body.getCode() != null && response.body.getCode() == 0 && response.body.getData() != null) {
                    loginOnSuccessCallback(response.body, Constants.UserType.USER_TYPE_NAVER, callBack, false);
                } else if (result.getCode() != null && result.getCode() == SdkCodes.REGISTER_REAL_NAME && result.getData() != null && !TextUtils.isEmpty(result.getData().getRealNameUrl())) {
                    KuroLoginManger.doRealNameWebView(result.getData().getRealNameUrl(), result.getData().getRealNameKey()
                            , true, Constants.UserType.USER_TYPE_NAVER, callBack);
                } else {
                    loginOnErrorCallback(response, callBack, Constants.UserType.USER_TYPE_NAVER, false);
                }

            }

            @Override
            public void onError(ApiResponse<LoginAccountResult> response) {
                super.onError(response);
                loginOnErrorCallback(response, callBack, Constants.UserType.USER_TYPE_NAVER, false);
            }
        });
    }

    /**
     * 邮箱登录接口
     */
    public static void emailLogin(final CallBack callBack, String email, String password, String geeTestResult) {

        // The captcha fields are added when geeTestResult is a non-empty JSON string (see
        // getGeeTestParam). The email is saved under the preference key "eamil_name", and
        // "emailPsd" is overwritten with an empty string before the request is sent.
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("email", email);
        paramsMap.put("password", password);
        getGeeTestParam(geeTestResult, paramsMap);
        SpUtils.putValue("eamil_name", email);
        SpUtils.putValue("emailPsd", "");
        paramsMap = HttpsParam.packHttpParams(paramsMap);

        Request request = ApiService.post(ApiUrl.LOGIN_EMAIL);
        request.addParam(paramsMap);

        PostRequest postRequest = (PostRequest) request.addHeader(requestHead, "1.8.0");
        postRequest.addHeader(language, MultiLanguageUtil.getInstance().getLanguage());
        postRequest.execute(new JsonCallback<LoginAccountResult>() {
            @Override
            public void onSuccess(ApiResponse<LoginAccountResult> response) {
                super.onSuccess(response);
                Integer code = response.body.getCode();
                // Code 0 with data completes the login and then reports the device via
                // GeeGuardReport. Code 0 without data does nothing at all.
                // SdkCodes.LOGIN_AUTHENTICATION opens the captcha and leaves callBack unanswered,
                // so the flow continues through a new emailLogin call with the captcha result.
                // Other codes report failure only when callBack is non-null.
                if (code == 0) {
                    if (response.body.getData() != null) {
                        loginOnSuccessCallback(response.body, Constants.UserType.USER_TYPE_EMAIL, callBack, false);
                        GeeGuardReport.reportWhenLogin();
                    }
                } else if (code == SdkCodes.LOGIN_AUTHENTICATION) {
                    showGeeTestCapture();
                } else if (callBack != null) {
                    loginOnErrorCallback(response, callBack, Constants.UserType.USER_TYPE_EMAIL, false);
                }
            }

            @Override
            public void onError(ApiResponse<LoginAccountResult> response) {
                // Transport errors go straight to the shared failure path, which reports analytics
                // and signs the provider out if needed.
                loginOnErrorCallback(response, callBack, Constants.UserType.USER_TYPE_EMAIL, false);
            }
        });
    }

    /**
     * Opens the captcha in IndependentProcessActivity, passing a default GeeTestParams serialised
     * to JSON with fastjson. If the game activity is gone, it returns without a captcha and
     * without any callback.
     */
    private static void showGeeTestCapture() {
        Activity activity = KRSDKManager.getInstance().getGameActivity();
        if (ContextUtil.checkActivityDead(activity)) {
            return;
        }
        GeeTestParams geeTestParams = new GeeTestParams();
        String params = JSON.toJSONString(geeTestParams);
        IndependentProcessActivity.start(activity, "TASK_SHOW_GEE_TEST", params);
    }

    /**
     * 游客登录接口
     */
    public static void guestLogin(final CallBack callBack, boolean isAutoLogin) {

        // Asks for an authorization code for a guest account, with autoReg "0" and response_type
        // "code". isAutoLogin is passed through so analytics label the attempt correctly and
        // loadTokenData skips the age dialog for auto-logins.
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("client_id", ConfigManager.GetInstance().getProductKey());
        paramsMap.put("redirect_uri", "1");
        paramsMap.put("autoReg", "0");
        paramsMap.put("response_type", "code");

        paramsMap = HttpsParam.packHttpParams(paramsMap);

        Request request = ApiService.post(ApiUrl.LOGIN_TOURIST);
        request.addParam(paramsMap);

        PostRequest postRequest = (PostRequest) request.addHeader(requestHead, "1.8.0");
        postRequest.addHeader(language, MultiLanguageUtil.getInstance().getLanguage());
        postRequest.execute(new JsonCallback<LoginAccountResult>() {
            @Override
            public void onSuccess(ApiResponse<LoginAccountResult> response) {
                super.onSuccess(response);
                if (response.body.getCode() != null && response.body.getCode() == 0 && response.body.getData() != null) {
                    loginOnSuccessCallback(response.body, Constants.UserType.USER_TYPE_GUEST, callBack, isAutoLogin);
                } else {
                    loginOnErrorCallback(response, callBack, Constants.UserType.USER_TYPE_GUEST, isAutoLogin);
                }
            }

            @Override
            public void onError(ApiResponse<LoginAccountResult> response) {
                loginOnErrorCallback(response, callBack, Constants.UserType.USER_TYPE_GUEST, isAutoLogin);
            }
        });
    }

    /**
     * 支付回调
     */
    public static void checkPayInfo(String productInfo, String playId, String currentRegion, String currentCurrency, String currentProductPrice, final CallBack callBack) {
        // Sends a store purchase to the server for checking. productInfo goes as purchaseToken,
        // playId as googleProductId, and the SDK token as an accessToken header rather than a form
        // field. A missing purchase token, product id or SDK token fails at once with "null of
        // params".
        String accessToken = KRSDKManager.getInstance().getKrToken();
        if (productInfo == null || productInfo.isEmpty() ||
                playId == null || playId.isEmpty() ||
                accessToken == null || accessToken.isEmpty()) {
            if (callBack != null) {
                callBack.onError("null of params");
            }

            return;
        }

        HashMap<String, Object> params = new HashMap<>();

        String path = "/sdk/trade/v1/receipt/google/receive";
        try {
            params.put("purchaseToken", productInfo);
            params.put("gameId", ConfigManager.GetInstance().getGameID());
            params.put("googleProductId", playId);

            // Region, currency and price are optional; each is added only when it is non-null and
            // non-empty.
            if (currentRegion != null && !currentRegion.isEmpty()) {
                params.put("currentDistrict", currentRegion);
            }

            if (currentCurrency != null && !currentCurrency.isEmpty()) {
                params.put("currentCurrence", currentCurrency);
            }

            if (currentProductPrice != null && !currentProductPrice.isEmpty()) {
                params.put("currentPrice", currentProductPrice);
            }
        } catch (Exception e) {
            if (callBack != null) {
                callBack.onError(e.getMessage());
            }
            return;
        }

        // Unlike the login calls, this request is not passed through packHttpParams and sends no
        // version header.
        Request request = ApiService.post(path).addHeader("accessToken", accessToken);
        request.addParam(params);

        request = request.addHeader(language, MultiLanguageUtil.getInstance().getLanguage());
        if (request == null) {
            if (callBack != null) {
                callBack.onError("error of request");
            }
            return;
        }

        request.execute(new JsonCallback<PayCheckResult>() {
            @Override
            public void onSuccess(ApiResponse<PayCheckResult> response) {
                super.onSuccess(response);

                // Any non-null body is handed back as success, so the caller must read
                // PayCheckResult for the server's verdict. Transport errors report only the
                // literal "error".
                if (callBack != null) {
                    if (response != null && response.body != null) {
                        callBack.onSuccess(response.body);
                    } else {
                        callBack.onError("null of response");
                    }
                }
            }

            @Override
            public void onError(ApiResponse<PayCheckResult> response) {
                super.onError(response);
                if (callBack != null) {
                    callBack.onError("error");
                }
            }
        });
    }

    /**
     * facebook 绑定接口
     */
    public static void facebookBind(final CallBack callBack, String token, String uid, HashMap<String, Object> extParmas) {
        // Binding rule shared with the other bind calls and bindStatus. When extParmas is null,
        // the base map is packed. Otherwise the extras are merged over the base map without
        // packing, and a key present in both takes the extra value; for example, an "access_token"
        // in extParmas replaces the SDK token.
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("access_token", KRSDKManager.getInstance().getKrToken());
        paramsMap.put("token", token);
        paramsMap.put("uid", uid);

        HashMap<String, Object> extResultMap = null;
        if (extParmas == null) {
            extResultMap = HttpsParam.packHttpParams(paramsMap);
        } else {
            extResultMap = new HashMap<>(paramsMap);
            extResultMap.putAll(extParmas);
        }

        Request request = ApiService.post(ApiUrl.BIND_FACEBOOK);
        request.addParam(extResultMap);

        PostRequest postRequest = (PostRequest) request.addHeader(requestHead, "1.8.0");
        postRequest.addHeader(language, MultiLanguageUtil.getInstance().getLanguage());
        postRequest.execute(new JsonCallback<BaseResult>() {
            @Override
            public void onSuccess(ApiResponse<BaseResult> response) {
                super.onSuccess(response);
                if (callBack != null) {
                    // Any server body counts as success, so the caller reads BaseResult for the
                    // real outcome. Transport errors always give the generic network-failure text
                    // instead of the server message.
                    callBack.onSuccess(response.body);
                }
            }

            @Override
            public void onError(ApiResponse<BaseResult> response) {
                super.onError(response);
                if (callBack != null) {
                    callBack.onError(CommonUtils.getNetworkConnectionFailureTips());
                }
            }
        });
    }


    /**
     * google 绑定接口
     */
    public static void googleBind(final CallBack callBack, String idToken, HashMap<String, Object> extParmas) {
        // The provider ID token travels as idToken next to the SDK token. Merging, packing and
        // result handling follow facebookBind.
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("idToken", idToken);
        paramsMap.put("access_token", KRSDKManager.getInstance().getKrToken());
        HashMap<String, Object> extResultMap = null;
        if (extParmas == null) {
            extResultMap = HttpsParam.packHttpParams(paramsMap);
        } else {
            extResultMap = new HashMap<>(paramsMap);
            extResultMap.putAll(extParmas);
        }

        Request request = ApiService.post(ApiUrl.BIND_GOOGLE);
        request.addParam(extResultMap);

        PostRequest postRequest = (PostRequest) request.addHeader(requestHead, "1.8.0");
        postRequest.addHeader(language, MultiLanguageUtil.getInstance().getLanguage());
        postRequest.execute(new JsonCallback<BaseResult>() {
            @Override
            public void onSuccess(ApiResponse<BaseResult> response) {
                super.onSuccess(response);
                if (callBack != null) {
                    callBack.onSuccess(response.body);
                }
            }

            @Override
            public void onError(ApiResponse<BaseResult> response) {
                super.onError(response);
                if (callBack != null) {
                    callBack.onError(CommonUtils.getNetworkConnectionFailureTips());
                }
            }
        });
    }

    /**
     * line 绑定接口
     */

    public static void lineBind(final CallBack callBack, String accessToken, HashMap<String, Object> extParmas) {
        // accessToken is the provider token and access_token is the SDK token; both keys are sent.
        // Extras in extParmas override either of them.
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("accessToken", accessToken);
        paramsMap.put("access_token", KRSDKManager.getInstance().getKrToken());
        HashMap<String, Object> extResultMap = null;
        if (extParmas == null) {
            extResultMap = HttpsParam.packHttpParams(paramsMap);
        } else {
            extResultMap = new HashMap<>(paramsMap);
            extResultMap.putAll(extParmas);
        }

        Request request = ApiService.post(ApiUrl.BIND_LINE);
        request.addParam(extResultMap);

        PostRequest postRequest = (PostRequest) request.addHeader(requestHead, "1.8.0");
        postRequest.addHeader(language, MultiLanguageUtil.getInstance().getLanguage());
        postRequest.execute(new JsonCallback<BaseResult>() {
            @Override
            public void onSuccess(ApiResponse<BaseResult> response) {
                super.onSuccess(response);
                if (callBack != null) {
                    callBack.onSuccess(response.body);
                }
            }

            @Override
            public void onError(ApiResponse<BaseResult> response) {
                super.onError(response);
                if (callBack != null) {
                    callBack.onError(CommonUtils.getNetworkConnectionFailureTips());
                }
            }
        });
    }

    /**
     * twitter 绑定接口
     */
    public static void twitterBind(final CallBack callBack, String oauthToken, String oauthTokenSecret, long userId, String userName, HashMap<String, Object> extParmas) {
        // Sends the full OAuth pair plus the provider user id, as a long, and the user name
        // together with the SDK token. The merge rule is as in facebookBind.
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("access_token", KRSDKManager.getInstance().getKrToken());
        paramsMap.put("oauthToken", oauthToken);
        paramsMap.put("oauthTokenSecret", oauthTokenSecret);
        paramsMap.put("userId", userId);
        paramsMap.put("userName", userName);
        HashMap<String, Object> extResultMap = null;
        if (extParmas == null) {
            extResultMap = HttpsParam.packHttpParams(paramsMap);
        } else {
            extResultMap = new HashMap<>(paramsMap);
            extResultMap.putAll(extParmas);
        }

        Request request = ApiService.post(ApiUrl.BIND_TWITTER);
        request.addParam(extResultMap);

        PostRequest postRequest = (PostRequest) request.addHeader(requestHead, "1.8.0");
        postRequest.addHeader(language, MultiLanguageUtil.getInstance().getLanguage());
        postRequest.execute(new JsonCallback<BaseResult>() {
            @Override
            public void onSuccess(ApiResponse<BaseResult> response) {
                super.onSuccess(response);
                if (callBack != null) {
                    callBack.onSuccess(response.body);
                }
            }

            @Override
            public void onError(ApiResponse<BaseResult> response) {
                super.onError(response);
                if (callBack != null) {
                    callBack.onError(CommonUtils.getNetworkConnectionFailureTips());
                }
            }
        });
    }

    /**
     * Naver 绑定接口
     */

    public static void naverBind(final CallBack callBack, String token, HashMap<String, Object> extParmas) {
        // Sends the provider token with the SDK token. Results follow the other bind calls: any
        // body is success, and transport errors give the generic text.
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("access_token", KRSDKManager.getInstance().getKrToken());
        paramsMap.put("token", token);
        HashMap<String, Object> extResultMap = null;
        if (extParmas == null) {
            extResultMap = HttpsParam.packHttpParams(paramsMap);
        } else {
            extResultMap = new HashMap<>(paramsMap);
            extResultMap.putAll(extParmas);
        }

        Request request = ApiService.post(ApiUrl.BIND_NAVER);
        request.addParam(extResultMap);

        PostRequest postRequest = (PostRequest) request.addHeader(requestHead, "1.8.0");
        postRequest.addHeader(language, MultiLanguageUtil.getInstance().getLanguage());
        postRequest.execute(new JsonCallback<BaseResult>() {
            @Override
            public void onSuccess(ApiResponse<BaseResult> response) {
                super.onSuccess(response);
                if (callBack != null) {
                    callBack.onSuccess(response.body);
                }
            }

            @Override
            public void onError(ApiResponse<BaseResult> response) {
                super.onError(response);
                if (callBack != null) {
                    callBack.onError(CommonUtils.getNetworkConnectionFailureTips());
                }
            }
        });
    }

    /**
     * 绑定状态查询接口
     */
    public static void bindStatus(final CallBack callBack, HashMap<String, Object> extParmas) {
        // Only the SDK token is a base parameter, and extParmas may add to it or override it. The
        // BindStatusResult body is returned unchanged.
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("access_token", KRSDKManager.getInstance().getKrToken());
        HashMap<String, Object> extResultMap = null;
        if (extParmas == null) {
            extResultMap = HttpsParam.packHttpParams(paramsMap);
        } else {
            extResultMap = new HashMap<>(paramsMap);
            extResultMap.putAll(extParmas);
        }

        Request request = ApiService.post(ApiUrl.BIND_STATUS);
        request.addParam(extResultMap);

        PostRequest postRequest = (PostRequest) request.addHeader(requestHead, "1.8.0");
        postRequest.addHeader(language, MultiLanguageUtil.getInstance().getLanguage());
        postRequest.execute(new JsonCallback<BindStatusResult>() {
            @Override
            public void onSuccess(ApiResponse<BindStatusResult> response) {
                super.onSuccess(response);
                if (callBack != null) {
                    callBack.onSuccess(response.body);
                }
            }

            @Override
            public void onError(ApiResponse<BindStatusResult> response) {
                super.onError(response);
                if (callBack != null) {
                    callBack.onError(CommonUtils.getNetworkConnectionFailureTips());
                }
            }
        });
    }

    /**
     * 产品价格阶梯查询接口
     */
    public static int readProductInfo(final CallBack callBack) {
        // Returns -1 without sending a request when there is no SDK token or the JSON body cannot
        // be built, and 0 once the request has been sent. The callback fires only when 0 is
        // returned.
        String accessToken = KRSDKManager.getInstance().getKrToken();
        if (accessToken == null || accessToken.isEmpty()) {
            return -1;
        }

        JSONObject requestObject = new JSONObject();
        try {
            String packageId = ConfigManager.GetInstance().getPackageID();
            String gameId = ConfigManager.GetInstance().getGameID();

            requestObject.put("appId", packageId);
            requestObject.put("channelId", ConfigManager.GetInstance().getChannelID());
            requestObject.put("devId", DeviceUtil.getDeviceID());
            requestObject.put("gameId", gameId);
            requestObject.put("sdkVersion", CommonManager.getInstance().getVERSION_NAME());
            requestObject.put("os", "est");

        } catch (JSONException e) {
            Log.e("[KR]", "request order error : " + e.getMessage());
            return -1;
        }

        // Unlike the form posts above, the parameters are sent as a JSON body via postJson, with
        // the token in an accessToken header and no version header.
        Request request = ApiService.postJson("/sdk/trade/v1/product/list")
                .addHeader("accessToken", accessToken).addParam(requestObject);

        request = request.addHeader(language, MultiLanguageUtil.getInstance().getLanguage());
        request.execute(new JsonCallback<ProductListResult>() {
            @Override
            public void onSuccess(ApiResponse<ProductListResult> response) {
                super.onSuccess(response);
                // A missing response, body or data list is reported as "null of response" before
                // the code is looked at.
                if (response != null && response.body != null && response.body.data != null) {

                    // This API signals success with the string code "1", not the integer 0 used by
                    // the account APIs. On other codes, desc is reported, falling back to the
                    // transport message when desc is null.
                    if (response.body.code.equals("1")) {
                        if (callBack != null) {
                            callBack.onSuccess(response.body);
                        }
                    } else {
                        if (callBack != null) {
                            String error = response.body.desc != null ? response.body.desc : response.message;
                            callBack.onError(error);
                        }
                    }
                } else {
                    if (callBack != null) {
                        callBack.onError("null of response");
                    }
                }
            }

            @Override
            public void onError(ApiResponse<ProductListResult> response) {
                super.onError(response);

                if (callBack != null) {
                    if (response.body != null) {
                        // A body that arrives with an error still has its desc preferred over the
                        // transport message.
                        callBack.onError(response.body.desc == null ? response.message : response.body.desc);
                    } else {
                        callBack.onError(response.message);
                    }
                }
            }
        });

        return 0;
    }


    /**
     * 绑定设备接口
     */
    public void bindDevice(final CallBack callBack) {

        // An instance method, unlike most calls here, so it is reached through getInstance(). Any
        // body is success, and errors pass response.message through unchanged.
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("access_token", KRSDKManager.getInstance().getKrToken());

        paramsMap = HttpsParam.packHttpParams(paramsMap);

        Request request = ApiService.post(ApiUrl.BIND_DEVICE);
        request.addParam(paramsMap);

        PostRequest postRequest = (PostRequest) request.addHeader(requestHead, "1.8.0");
        postRequest.addHeader(language, MultiLanguageUtil.getInstance().getLanguage());
        postRequest.execute(new JsonCallback<BaseResult>() {
            @Override
            public void onSuccess(ApiResponse<BaseResult> response) {
                super.onSuccess(response);
                if (callBack != null) {
                    callBack.onSuccess(response.body);
                }
            }

            @Override
            public void onError(ApiResponse<BaseResult> response) {
                super.onError(response);
                if (callBack != null) {
                    callBack.onError(response.message);
                }
            }
        });
    }

    /**
     * 查询是否绑定设备信息
     */
    public void bindDeviceStatus(final CallBack callBack) {
        // Same shape as bindDevice. The CheckBindStatusResult body is handed over without checking
        // its code.
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("access_token", KRSDKManager.getInstance().getKrToken());
        paramsMap = HttpsParam.packHttpParams(paramsMap);
        Request request = ApiService.post(ApiUrl.BIND_DEVICE_STATUS).addParam(paramsMap);
        PostRequest postRequest = (PostRequest) request.addHeader(requestHead, "1.8.0");
        postRequest.addHeader(language, MultiLanguageUtil.getInstance().getLanguage());
        postRequest.execute(new JsonCallback<CheckBindStatusResult>() {
            @Override
            public void onSuccess(ApiResponse<CheckBindStatusResult> response) {
                super.onSuccess(response);
                if (callBack != null) {
                    callBack.onSuccess(response.body);
                }
            }

            @Override
            public void onError(ApiResponse<CheckBindStatusResult> response) {
                super.onError(response);
                if (callBack != null) {
                    callBack.onError(response.message);
                }
            }
        });
    }

    /**
     * 上报极验设备id接口-on init
     */
    public void reportGeeGuardIdWhenInit(String token, final CallBack<GeeDidResult> callBack) {

        // Sends the device token with the version header only, with no language header. The
        // JsonCallback super methods are not called here.
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("geeToken", token);

        paramsMap = HttpsParam.packHttpParams(paramsMap);

        Request request = ApiService.post(ApiUrl.GEE_GUARD_DEVICE);
        request.addParam(paramsMap);

        PostRequest postRequest = (PostRequest) request.addHeader(requestHead, "1.8.0");

        postRequest.execute(new JsonCallback<GeeDidResult>() {
            @Override
            public void onSuccess(ApiResponse<GeeDidResult> response) {
                if (callBack != null) {
                    callBack.onSuccess(response.body);
                }
            }

            @Override
            public void onError(ApiResponse<GeeDidResult> response) {
                if (callBack != null) {
                    callBack.onError(response.message);
                }
            }
        });
    }

    /**
     * 上报极验设备id接口-on login
     */

    public void reportGeeGuardIdWhenLogin(String token, final CallBack<GeeDidResult> callBack) {

        // Needs the login result stored by loginOnSuccessCallback in KRSDKManager. callBack is
        // required, because the early returns call it directly.
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("geeToken", token);
        paramsMap.put("pkg", AppGlobals.getApplication().getPackageName());

        LoginAccountResult loginAccountResult = KRSDKManager.getInstance().getLoginAccountResult();
        if (loginAccountResult == null || loginAccountResult.getData() == null) {
            callBack.onError("LoginAccountResult is null.");
            return;
        }

        LoginAccountResult.DataDTO data = loginAccountResult.getData();

        paramsMap.put("uid", data.getCuid());

        // Only login type 13 supplies a user id: the account email, with userIdType 1. For any
        // other type both keys stay absent, and the next check fails with "loginType no match."
        // without sending anything.
        if (data.getLoginType() == 13) {
            paramsMap.put("userIdType", 1);
            paramsMap.put("userId", data.getEmail());
        }

        if (!paramsMap.containsKey("userIdType") || !paramsMap.containsKey("userId")) {
            callBack.onError("loginType no match.");
            return;
        }

        paramsMap = HttpsParam.packHttpParams(paramsMap);

        Request request = ApiService.post(ApiUrl.GEE_GUARD_ACCOUNT_DEVICE);
        request.addParam(paramsMap);

        PostRequest postRequest = (PostRequest) request.addHeader(requestHead, "1.8.0");

        postRequest.execute(new JsonCallback<GeeDidResult>() {
            @Override
            public void onSuccess(ApiResponse<GeeDidResult> response) {
                if (callBack != null) {
                    callBack.onSuccess(response.body);
                }
            }

            @Override
            public void onError(ApiResponse<GeeDidResult> response) {
                if (callBack != null) {
                    callBack.onError(response.message);
                }
            }
        });
    }

    /**
     * Bookkeeping after a login, skipped unless data is present with an id above 0. It sets the
     * puid and user id on the shared managers and refreshes analytics super properties. It tells
     * the analytics and attribution helpers about the puid and reports sdk_registration when
     * getFirstLgn() is 1, sdk_login otherwise. Finally it saves the account to the local database.
     */
    private static void onLoginSuccess(LoginAccountResult loginAccountResult) {
        if (loginAccountResult != null && loginAccountResult.getData() != null && loginAccountResult.getData().getId() > 0) {
            String puid = String.valueOf(loginAccountResult.getData().getId());
            CommonManager.getInstance().setPuid(loginAccountResult.getData().getId());
            CommonHttpApi.getInstance().setUser_id(loginAccountResult.getData().getCuid());

            //更新 SuperProperties
            EventsReportedUtil.getInstance().refreshSuperProperties();

            // 上报账号体系
            ThinkingDataHelper.getInstance().loginSuccess(puid);

            AppsFlyerManualSyncHelper.syncAfterLoginSuccess(puid);

            //登录成功回调
            KuroDataEngine.getInstance().login(puid);

            if (loginAccountResult.getData().getFirstLgn() == 1) {
                MarketingReporter.report("sdk_registration");
            } else {
                MarketingReporter.report("sdk_login");
            }

            //登录成功 保存到数据库
            SDKLogin.getInstance().saveDB(loginAccountResult);
        }
    }

    /**
     * Passes the raw ApiResponse to the caller's JsonCallback. access_token is put in after
     * packHttpParams has run, so it is outside whatever packing adds or computes.
     */
    public void requestCheckToken(JsonCallback<TokenCheckResult> callback) {
        HashMap<String, Object> paramsMap = new HashMap<>();

        paramsMap = HttpsParam.packHttpParams(paramsMap);

        paramsMap.put("access_token", KRSDKManager.getInstance().getKrToken());

        Request request = ApiService.post(ApiUrl.TOKEN_CHECK);
        request.addParam(paramsMap);

        PostRequest postRequest = (PostRequest) request.addHeader(requestHead, "1.8.0");
        postRequest.execute(new JsonCallback<TokenCheckResult>() {
            @Override
            public void onSuccess(ApiResponse<TokenCheckResult> response) {
                if (callback != null) {
                    callback.onSuccess(response);
                }
            }

            @Override
            public void onError(ApiResponse<TokenCheckResult> response) {
                if (callback != null) {
                    callback.onError(response);
                }
            }
        });
    }


    /**
     * 角色信息上报接口
     */
    public void setRoleInfo(RoleInfo roleInfoData) {

        // Does nothing without an SDK token or a role. Any exception, including a JSONException
        // from put, is logged and swallowed, so the caller never learns of a failure.
        try {
            if (TextUtils.isEmpty(KRSDKManager.getInstance().getKrToken())) {
                return;
            }

            if (roleInfoData == null) {
                return;
            }

            JSONObject json = new JSONObject();
            json.put("roleId", roleInfoData.getRoleId());
            json.put("serverId", roleInfoData.getServerId());
            json.put("roleName", roleInfoData.getRoleName());
            json.put("roleLevel", roleInfoData.getRoleLevel());
            json.put("serverName", roleInfoData.getServerName());
            json.put("productId", ConfigManager.GetInstance().getPackageID());

            UserInfo userInfo = KuroLoginManger.getUserInfo();
            // uid and loginName are included only when excLoginSuccessFlow has already stored a
            // UserInfo; otherwise the role JSON lacks them.
            if (userInfo != null) {
                json.put("uid", userInfo.getUid());
                json.put("loginName", userInfo.getUserName());
            }

            String jsonRole = json.toString();

            // The role JSON is sent as r_role after encoding with Base64Encrypt2, while the
            // signature below is computed over the plain JSON text.
            String role_base64 = new String(Base64Encrypt2.encodeBase64_Role(jsonRole.getBytes()));

            // r_sign is the uppercase hex MD5 of the JSON with a fixed prefix and suffix, so any
            // change to the JSON text, including its key order, changes the signature.
            String encode_Sign = "rOLe" + jsonRole;
            String Sign = CodeUtils.encodeHexMd5(encode_Sign + "jar");
            Sign = Sign.toUpperCase();

            HashMap<String, Object> paramsMap = new HashMap<>();

            paramsMap = HttpsParam.packHttpParams(paramsMap);

            // As in requestCheckToken, the token and role fields are added after packing.
            paramsMap.put("access_token", KRSDKManager.getInstance().getKrToken());
            paramsMap.put("r_role", role_base64);
            paramsMap.put("r_sign", Sign);

            Request request = ApiService.post(ApiUrl.ROLE_INFO);
            request.addParam(paramsMap);
            PostRequest postRequest = (PostRequest) request.addHeader(requestHead, "1.8.0");
            postRequest.execute(new JsonCallback<BaseResult>() {
                @Override
                public void onSuccess(ApiResponse<BaseResult> response) {
                    BaseResult baseResult = response.body;
                    // The result is only logged; no caller is notified either way.
                    if (baseResult.code != null && baseResult.code == 0) {
                        LogUtil.d("setRole success: ");
                    } else {
                        LogUtil.d("setRole failed: " + baseResult.msg);
                    }
                }

                @Override
                public void onError(ApiResponse<BaseResult> response) {
                    LogUtil.e(response.message);
                }
            });
        } catch (Exception e) {
            LogUtil.e(e);
        }
    }


    /**
     * 自动登录接口
     */

    public static void autoLogin(final int loginType, String token, String puid, CallBack callback) {
        // Logs in again with a saved token. puid names the local account record to delete if the
        // server rejects that token. Success goes through loginOnSuccessCallback with isAutoLogin
        // true, so the age dialog is skipped and analytics use the auto-login label.
        HashMap<String, Object> paramsMap = new HashMap<>();

        paramsMap.put("token", token);

        paramsMap = HttpsParam.packHttpParams(paramsMap);

        Request request = ApiService.post(ApiUrl.AUTO_LOGIN);
        request.addParam(paramsMap);

        PostRequest postRequest = (PostRequest) request.addHeader(requestHead, "1.8.0");
        postRequest.addHeader(language, MultiLanguageUtil.getInstance().getLanguage());
        postRequest.execute(new JsonCallback<LoginAccountResult>() {
            @Override
            public void onSuccess(ApiResponse<LoginAccountResult> response) {
                LoginAccountResult body = response.body;
                if (body != null && body.getCode() != null && body.getCode() == 0 && body.getData() != null) {
                    loginOnSuccessCallback(body, loginType, callback, true);
                } else {
                    // token 失效时删除本地账号记录并标记自动登录 token 无效
                    if (body != null && body.getCode() != null && (body.getCode() == SdkCodes.INVALID_ACCOUNT || body.getCode() == SdkCodes.TOKEN_CANNOT_FIND_ACCOUNT)) {
                        // Marked before the error callback reopens the login, so the saved-accounts screen reloads
                        // (on the same worker, after the removal) instead of still offering the removed account.
                        SDKLogin.getInstance().setAutoTokenInvalid(true);
                        ThreadManager.runOnWorkThread(() -> {
                            SdkUserTable.getInstance(KRSDKManager.getInstance().getGameActivity()).removeSdkUserByPUid(puid);
                        });
                    }

                    // Every failure still reaches the caller and analytics, whether or not the
                    // saved record was removed.
                    loginOnErrorCallback(response, callback, loginType, true);
                }
            }

            @Override
            public void onError(ApiResponse<LoginAccountResult> response) {
                super.onError(response);
                loginOnErrorCallback(response, callback, loginType, true);
            }
        });
    }


    public static void fetchRegion(final CallBack<IsEuropeUserResult> callBack) {
        // A GET with gameId as a query parameter. Code 0 is success. Otherwise the server msg is
        // passed on, or the generic network text when there is no body.
        Request request = ApiService.get(ApiUrl.IS_EUROPE_USER).addParam("gameId", ConfigManager.GetInstance().getGameID());

        GetRequest getRequest = (GetRequest) request.addHeader(requestHead, "1.8.0");
        getRequest.addHeader(language, MultiLanguageUtil.getInstance().getLanguage());
        getRequest.execute(new JsonCallback<IsEuropeUserResult>() {
            @Override
            public void onSuccess(ApiResponse<IsEuropeUserResult> response) {
                IsEuropeUserResult result = response.body;
                if (result != null && result.getCode() == 0) {
                    if (callBack != null) {
                        callBack.onSuccess(result);
                    }
                } else {
                    String msg = CommonUtils.getNetworkConnectionFailureTips();
                    if (result != null) {
                        msg = result.getMsg();
                    }
                    if (callBack != null) {
                        callBack.onError(msg);
                    }
                }
            }

            @Override
            public void onError(ApiResponse<IsEuropeUserResult> response) {
                if (callBack != null) {
                    callBack.onError(response.message);
                }
            }
        });
    }

    /**
     * Copies the four captcha fields from a JSON result into the request map under new names. For
     * example, {"lot_number":"a","gen_time":"b"} adds geetestLotNumber=a and geetestGenTime=b.
     * Absent keys are skipped. Null or empty input adds nothing, and text that does not parse is
     * printed and adds nothing.
     */
    private static void getGeeTestParam(String geeTestParam, HashMap<String, Object> infoParams) {
        if (geeTestParam != null && !geeTestParam.isEmpty()) {

            try {
                JSONObject object = new JSONObject(geeTestParam);
                if (object.has("lot_number")) {
                    String value = object.getString("lot_number");
                    infoParams.put("geetestLotNumber", value);
                }

                if (object.has("captcha_output")) {
                    String value = object.getString("captcha_output");
                    infoParams.put("geetestCaptchaOutput", value);
                }

                if (object.has("pass_token")) {
                    String value = object.getString("pass_token");
                    infoParams.put("geetestPassToken", value);
                }

                if (object.has("gen_time")) {
                    String value = object.getString("gen_time");
                    infoParams.put("geetestGenTime", value);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public static void sdkRealName(final SDKHttpApi.CallBack callBack, String birthDay) {
        // Submits the birthday with the SDK token and the captcha result stored in KRSDKManager.
        // All three are added after packing. callBack is used without a null check, so it is
        // required.
        Request request = ApiService.post(ApiUrl.SDK_REAL_NAME);


        HashMap<String, Object> paramsMap = new HashMap<>();

        paramsMap = HttpsParam.packHttpParams(paramsMap);

        String geeTestVerificationResult = KRSDKManager.getInstance().getGeeTestResult();
        getGeeTestParam(geeTestVerificationResult, paramsMap);

        String token = KRSDKManager.getInstance().getKrToken();
        paramsMap.put("access_token", token);
        paramsMap.put("birthday", birthDay);
        request.addParam(paramsMap);

        PostRequest postRequest = (PostRequest) request.addHeader(requestHead, "1.8.0");
        postRequest.addHeader(language, MultiLanguageUtil.getInstance().getLanguage());
        postRequest.execute(new JsonCallback<BaseResult>() {
            @Override
            public void onSuccess(ApiResponse<BaseResult> response) {
                BaseResult baseResult = response.body;
                // Code 0 reports age_show_succ and passes the server msg to onSuccess as the
                // result value. Otherwise a non-empty msg is reported with the server's code, or
                // the localized network-failure string is reported with code -1.
                if (baseResult.code != null && baseResult.code == 0) {
                    LogUtil.d("sdkRealName success: ");
                    EventsReportedUtil.getInstance().age_show_succ();
                    callBack.onSuccess(baseResult.msg);
                } else {
                    if (!TextUtils.isEmpty(baseResult.msg)) {
                        LogUtil.d("sdkRealName failed: " + baseResult.msg);
                        EventsReportedUtil.getInstance().age_show_fail(baseResult.code, baseResult.msg);
                        callBack.onError(baseResult.msg);
                    } else {
                        Activity activity = KRSDKManager.getInstance().getGameActivity();
                        String msg = ResourcesUtil.getString(activity, "kr_network_connection_failure");
                        LogUtil.d("sdkRealName failed: " + msg);
                        EventsReportedUtil.getInstance().age_show_fail(-1, msg);
                        callBack.onError(msg);
                    }
                }
            }

            @Override
            public void onError(ApiResponse<BaseResult> response) {
                LogUtil.e(response.message);
                // Transport failures report the HTTP status and message to analytics before
                // passing the message on.
                EventsReportedUtil.getInstance().age_show_fail(response.status, response.message);
                callBack.onError(response.message);
            }
        });
    }

    /**
     * 引继码登录接口
     */

    public static void preambleCodeLogin(String userId, String pwd, String geeTestResult, final CallBack callBack) {
        // Logs in with a preamble code and password plus any captcha fields, sent as preambleCode
        // and password.
        HashMap<String, Object> paramsMap = new HashMap<>();

        paramsMap.put("preambleCode", userId);
        paramsMap.put("password", pwd);

        getGeeTestParam(geeTestResult, paramsMap);

        paramsMap = HttpsParam.packHttpParams(paramsMap);

        Request request = ApiService.post(ApiUrl.LOGIN_PREAMBLE_CODE);
        request.addParam(paramsMap);

        PostRequest postRequest = (PostRequest) request.addHeader(requestHead, "1.8.0");
        postRequest.addHeader(language, MultiLanguageUtil.getInstance().getLanguage());
        postRequest.execute(new JsonCallback<LoginAccountResult>() {
            @Override
            public void onSuccess(ApiResponse<LoginAccountResult> response) {
                super.onSuccess(response);
                Integer code = response.body.getCode();
                // Code 0 with data completes the login and reports the device.
                // LOGIN_AUTHENTICATION opens the captcha and returns without answering callBack. A
                // null code, or code 0 without data, falls through to the failure path.
                if (code != null) {
                    if (code == 0) {
                        if (response.body != null && response.body.getData() != null) {
                            loginOnSuccessCallback(response.body, Constants.UserType.USER_TYPE_PREAMBLE_CODE, callBack, false);
                            GeeGuardReport.reportWhenLogin();
                            return;
                        }
                    } else if (code == SdkCodes.LOGIN_AUTHENTICATION) {
                        showGeeTestCapture();
                        return;
                    }
                }

                loginOnErrorCallback(response, callBack, Constants.UserType.USER_TYPE_PREAMBLE_CODE, false);
            }

            @Override
            public void onError(ApiResponse<LoginAccountResult> response) {
                loginOnErrorCallback(response, callBack, Constants.UserType.USER_TYPE_PREAMBLE_CODE, false);
            }
        });
    }

    public static void fetchProtocols(final CallBack<KRProtocolResult> callBack) {
        // Without the local config or a privacy host, this logs and returns without calling
        // callBack at all.
        ConfingInfo config = CommonUtils.getConfig();
        if (config == null) {
            CpLogger.e(TAG, "kr_sdk_config.json is null!!!");
            return;
        }
        String privacyHost = ProtocolManager.getPrivacyHostUrl();
        if (TextUtils.isEmpty(privacyHost)) {
            CpLogger.e(TAG, "config privacyHost is null!!!");
            return;
        }

        HeaderHolder.initPublicHeader();
        // Builds an absolute URL outside the API host. For example, host H, game 10 and channel 20
        // give H/10/20/agreement.json. Public headers are initialised first, and the language is
        // sent both as a header and as a query parameter.
        GetRequest request = ApiService.notHostget(privacyHost + "/" + String.format("%s/%s/agreement.json", config.getKr_game_id(), config.getKr_channel_id())).addHeader(language, MultiLanguageUtil.getInstance().getLanguage());
        request.addParam(language, MultiLanguageUtil.getInstance().getLanguage());
        request.execute(new JsonCallback<KRProtocolResult>() {
            @Override
            public void onSuccess(ApiResponse<KRProtocolResult> response) {
                // The body is forwarded even when it is null, so callers must check it.
                KRProtocolResult result = response.body;

                if (callBack != null) {
                    callBack.onSuccess(result);
                }
            }

            @Override
            public void onError(ApiResponse<KRProtocolResult> response) {
                if (callBack != null) {
                    callBack.onError(response.message);
                }
            }
        });
    }

    /**
     * Checks the real-name state for a realNameKey, which is added after packing, using the V_230
     * version header. Any body, whatever its code, reaches onSuccess. On error, the body's msg or
     * the generic text is reported, and the code is only logged.
     */
    public static void checkRealName(final SDKHttpApi.CallBack<CheckRealNameResult> callBack, String realNameKey) {
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap = HttpsParam.packHttpParams(paramsMap);
        paramsMap.put("realNameKey", realNameKey);

        Request request = ApiService.post(ApiUrl.CHECK_REAL_NAME);
        request.addParam(paramsMap);

        PostRequest postRequest = (PostRequest) request.addHeader(requestHead, V_230);
        postRequest.addHeader(language, MultiLanguageUtil.getInstance().getLanguage());
        postRequest.execute(new JsonCallback<CheckRealNameResult>() {
            @Override
            public void onSuccess(ApiResponse<CheckRealNameResult> response) {
                CheckRealNameResult result = response.body;
                if (callBack != null) {
                    callBack.onSuccess(result);
                }
            }

            @Override
            public void onError(ApiResponse<CheckRealNameResult> response) {
                int code = -1;
                String msg = CommonUtils.getNetworkConnectionFailureTips();
                if (response.body != null) {
                    Integer textCode = response.body.getCode();
                    if (textCode != null) {
                        code = textCode;
                    }
                    if (!TextUtils.isEmpty(response.body.getMsg())) {
                        msg = response.body.getMsg();
                    }
                }

                if (callBack != null) {
                    callBack.onError(msg);
                }

                CpLogger.i(TAG, "check_real_name failed code: " + code + " msg: " + msg);
            }
        });
    }

    /**
     * Completes a login that was parked by the real-name web view. It uses the loginType captured
     * back then, so the token exchange, analytics and provider logout match the original platform.
     */
    public static void realNameLogin(final CallBack callBack, String realNameKey, final int loginType) {

        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap = HttpsParam.packHttpParams(paramsMap);
        paramsMap.put("realNameKey", realNameKey);

        Request request = ApiService.post(ApiUrl.REAL_NAME_LOGIN);
        request.addParam(paramsMap);

        PostRequest postRequest = (PostRequest) request.addHeader(requestHead, V_230);
        postRequest.addHeader(language, MultiLanguageUtil.getInstance().getLanguage());
        postRequest.execute(new JsonCallback<LoginAccountResult>() {
            @Override
            public void onSuccess(ApiResponse<LoginAccountResult> response) {
                LoginAccountResult result = response.body;
                if (response.body != null && response.body.getCode() != null && response.body.getCode() == 0 && response.body.getData() != null) {
                    loginOnSuccessCallback(result, loginType, callBack, false);
                } else {
                    loginOnErrorCallback(response, callBack, loginType, false);
                }
            }

            @Override
            public void onError(ApiResponse<LoginAccountResult> response) {
                super.onError(response);
                loginOnErrorCallback(response, callBack, loginType, false);
            }
        });
    }

    /**
     * Starts the token exchange and then stores the login result, puid and cuid on the shared
     * managers. onLoginSuccess sets the same ids again once the token arrives, if the id is
     * positive. result.getData() must be non-null; every caller here checks that first.
     */
    private static void loginOnSuccessCallback(LoginAccountResult result, int loginType, CallBack callBack, boolean isAutoLogin) {
        loadTokenData(callBack, result, loginType, isAutoLogin);
        KRSDKManager.getInstance().setLoginAccountResult(result);
        CommonManager.getInstance().setPuid(result.getData().getId());
        CommonHttpApi.getInstance().setUser_id(result.getData().getCuid());

        //更新 SuperProperties
        EventsReportedUtil.getInstance().refreshSuperProperties();

        CpLogger.i(TAG, "login onSuccess " + result.getMsg());
    }

    private static void loginOnErrorCallback(ApiResponse<LoginAccountResult> response, CallBack callBack, int loginType, boolean isAutoLogin) {
        // The analytics label follows getLoginWay, so an auto-login failure of any non-guest type
        // is labelled "自动登录".
        String loginWay = getLoginWay(loginType, isAutoLogin);

        String msg = CommonUtils.getNetworkConnectionFailureTips();
        int code = -1;
        // The code defaults to -1 and the message to the generic network text. For example, a body
        // with code 7 and an empty msg gives "7" and the generic text, and a null body gives "-1".
        // response itself must be non-null.
        if (response.body != null) {
            Integer textCode = response.body.getCode();
            if (textCode != null) {
                code = textCode;
            }
            if (!TextUtils.isEmpty(response.body.getMsg())) {
                msg = response.body.getMsg();
            }
        }
        String codeStr = String.valueOf(code);

        EventsReportedUtil.getInstance()
                .login_fail(codeStr, msg, String.valueOf(loginType), loginWay);

        if (callBack != null) {
            callBack.onError(msg);
        }

        // The log prints response.message, the transport message, not the msg sent to the caller.
        CpLogger.e(TAG, "code: " + codeStr + " msg: " + response.message);

        //登录失败的时候，登出第三方token
        logoutThird(SDKHttpApi.getLoginPlatform(loginType));
    }

    /**
     * Result contract for the requests here. onError receives only a display string, so callers
     * never see server codes. Login methods take a raw CallBack, and a successful login delivers
     * the TokenInfo body from loadTokenData to onSuccess, not the LoginAccountResult.
     */
    public interface CallBack<T> {
        //成功
        void onSuccess(T result);

        //失败
        void onError(String msg);
    }
}
