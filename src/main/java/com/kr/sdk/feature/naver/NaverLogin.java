/*
 * Runs Naver OAuth for both login and account binding through static state that every method
 * shares: the current activity, the login-or-bind flag and the two broadcast receivers.
 * setActivity must supply an activity, and initNaverLoginCallback must install the callback,
 * before naverLogin starts authentication. When logging in, the callback calls onNaverAuthSuccess
 * or onNaverAuthFailed directly. When binding, it sends an in-package broadcast that the
 * registered receivers turn into the same calls. The success handler then posts a login or bind
 * request, and setActivity(null) unregisters the receivers.
 */
package com.kr.sdk.feature.naver;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import android.content.Context;

import com.kr.libcommon.tools.ContextUtil;
import com.kr.libcommon.tools.CpLogger;
import com.kr.libcommon.tools.LogUtil;
import com.kr.libcommon.tools.ResourcesUtil;
import com.kr.libcommon.tools.ThreadManager;
import com.kr.libcommon.tools.ToastUitl;
import com.kr.sdk.entity.BaseResult;
import com.kr.sdk.newwork.SDKHttpApi;
import com.kr.sdk.tools.KuroLoginManger;
import com.kr.sdk.widget.jsbridge.KrJavascriptInterface;
import com.navercorp.nid.NaverIdLoginSDK;
import com.navercorp.nid.oauth.NidOAuthErrorCode;
import com.navercorp.nid.oauth.OAuthLoginCallback;

public class NaverLogin {
    private static final String TAG = "NaverLogin";
    /**
     * Delay in milliseconds before the cancel toast and the generic failure toast are shown; the
     * not-installed toast has no delay.
     */
    private static final long DELAY_NAVER_TOAST = 1000;
    private static OAuthLoginCallback mNaverOauthLoginCallback;
    /**
     * True for a login attempt and false for a bind. The callback reads it to choose between a
     * direct call and a broadcast, and it is reset to false after a success, a failure or a thrown
     * authenticate call.
     */
    private static boolean mIsNaverLogin = false;

    /**
     * Created and registered only on a bind attempt, and at most once each until setActivity(null)
     * unregisters and clears them.
     */
    private static NaverAuthSuccessReceiver sNaverAuthSuccessReceiver;
    private static NaverAuthFailedReceiver sNaverAuthFailedReceiver;

    private static Activity sActivity;

    /**
     * Shows loading and records the mode. For a bind it registers the receivers as not exported,
     * so only this app's broadcasts reach them. Authentication then runs on the UI thread against
     * sActivity.
     */
    public static void naverLogin(Activity activity, boolean isLogin) {
        KuroLoginManger.showLoading(sActivity);
        mIsNaverLogin = isLogin;
        if (!isLogin) {
            if (NaverLogin.sNaverAuthSuccessReceiver == null) {
                sNaverAuthSuccessReceiver = new NaverAuthSuccessReceiver();
                sActivity.registerReceiver(NaverLogin.sNaverAuthSuccessReceiver, new IntentFilter(NaverAuthSuccessReceiver.ACTION), Context.RECEIVER_NOT_EXPORTED);

            }
            if (NaverLogin.sNaverAuthFailedReceiver == null) {
                sNaverAuthFailedReceiver = new NaverAuthFailedReceiver();
                sActivity.registerReceiver(NaverLogin.sNaverAuthFailedReceiver, new IntentFilter(NaverAuthFailedReceiver.ACTION), Context.RECEIVER_NOT_EXPORTED);
            }
        }
        ThreadManager.runOnUiThread(() -> {
            try {
                CpLogger.d(TAG, "Naver authenticate");
                NaverIdLoginSDK.INSTANCE.authenticate(sActivity, mNaverOauthLoginCallback);
            } catch (Throwable e) {
                mIsNaverLogin = false;
                CpLogger.e(TAG, e.getMessage());
                KuroLoginManger.closeLoading();
                ToastUitl.showShortByRes(sActivity, "kr_binding_login_failed");
            }
        });
    }

    /**
     * Builds one callback that every naverLogin call shares and registers it with the SDK. Both
     * failure paths read the SDK's last error code and description rather than the callback's
     * arguments.
     */
    public static void initNaverLoginCallback() {
        mNaverOauthLoginCallback = new OAuthLoginCallback() {
            @Override
            public void onSuccess() {
                CpLogger.d(TAG, "Naver auth success, mIsNaverLogin:" + mIsNaverLogin);
                String accessToken = NaverIdLoginSDK.INSTANCE.getAccessToken();
                if (mIsNaverLogin) {
                    NaverLogin.onNaverAuthSuccess(accessToken);
                } else {
                    Intent intent = new Intent(NaverAuthSuccessReceiver.ACTION);
                    // Limiting the intent to this package matches the not-exported registration,
                    // so the token only reaches this app's receiver.
                    intent.setPackage(sActivity.getPackageName());
                    intent.putExtra(NaverAuthSuccessReceiver.EXT_NAVER_TOKEN, accessToken);
                    sActivity.sendBroadcast(intent);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorDescription) {
                LogUtil.d(TAG, "Naver auth onFailure");
                String errorCodeStr = NaverIdLoginSDK.INSTANCE.getLastErrorCode().getCode();
                String errorDescriptionStr = NaverIdLoginSDK.INSTANCE.getLastErrorDescription();
                if (mIsNaverLogin) {
                    NaverLogin.onNaverAuthFailed(errorCodeStr, errorDescriptionStr);
                } else {
                    Intent intent = new Intent(NaverAuthFailedReceiver.ACTION);
                    intent.setPackage(sActivity.getPackageName());
                    intent.putExtra(NaverAuthFailedReceiver.EXT_ERROR_CODE, errorCodeStr);
                    intent.putExtra(NaverAuthFailedReceiver.EXT_ERROR_DESC, errorDescriptionStr);
                    sActivity.sendBroadcast(intent);
                }
            }

            @Override
            public void onError(int errorCode, String errorDescription) {
                LogUtil.d(TAG, "Naver auth onError");
                onFailure(errorCode, errorDescription);
            }
        };

        NaverIdLoginSDK.INSTANCE.setOauthLoginCallback(mNaverOauthLoginCallback);
    }

    /**
     * Does nothing once the activity is gone. Otherwise it posts the token to the login or bind
     * endpoint that the flag selects. On the bind path the flag is already false, so naverBindApi
     * runs.
     */
    public static void onNaverAuthSuccess(String token) {
        if (ContextUtil.checkActivityDead(sActivity)) {
            return;
        }
        LogUtil.d(TAG, "Naver OauthLoginCallback onSuccess");
        if (mIsNaverLogin) {
            naverLoginApi(token);
        } else {
            naverBindApi(token);
        }
        mIsNaverLogin = false;

    }

    public static void onNaverAuthFailed(String errorCode, String errorDescription) {
        if (ContextUtil.checkActivityDead(sActivity)) {
            return;
        }
        KuroLoginManger.closeLoading();
        // A missing Naver app gets an immediate toast naming Naver. A user cancel and any other
        // error get their toasts 1000 ms later on the UI thread.
        if (errorCode.equals(NidOAuthErrorCode.NO_APP_FOR_AUTHENTICATION.getCode())) {
            ToastUitl.showShort(String.format(ResourcesUtil.getString(sActivity, "kr_not_install_application"), "Naver"));
        } else if (TextUtils.equals(errorCode, NidOAuthErrorCode.CLIENT_USER_CANCEL.getCode())) {
            ThreadManager.runOnUiThread(() -> ToastUitl.showShortByRes(sActivity, "kr_login_cancel"), DELAY_NAVER_TOAST);
        } else {
            ThreadManager.runOnUiThread(() -> ToastUitl.showShortByRes(sActivity, "kr_binding_login_failed"), DELAY_NAVER_TOAST);
        }
        CpLogger.e(TAG, "Naver OauthLoginCallback onFailure errorCode: " + errorCode + " , errorDescription: " + errorDescription);
        mIsNaverLogin = false;
    }

    /**
     * Sends the token to the Naver login endpoint. Success only closes loading, and an error goes
     * to the shared third-party login error handler; both are skipped if the activity is dead.
     */
    public static void naverLoginApi(String token) {
        SDKHttpApi.naverLogin(new SDKHttpApi.CallBack() {
            @Override
            public void onSuccess(Object o) {
                if (ContextUtil.checkActivityDead(sActivity)) {
                    return;
                }
                KuroLoginManger.closeLoading();
            }

            @Override
            public void onError(String msg) {
                if (ContextUtil.checkActivityDead(sActivity)) {
                    return;
                }
                KuroLoginManger.thirdLoginOnError(msg);
            }
        }, token);
    }

    /**
     * Sends the token to the bind endpoint and hands a BaseResult to the web bridge in both
     * outcomes. On failure it builds one with code -1 and the error message.
     */
    public static void naverBindApi(String token) {
        SDKHttpApi.naverBind(new SDKHttpApi.CallBack<BaseResult>() {
            @Override
            public void onSuccess(BaseResult result) {
                KrJavascriptInterface.handleBind(result);
                KuroLoginManger.closeLoading();
            }

            @Override
            public void onError(String msg) {
                KuroLoginManger.closeLoading();
                BaseResult baseResult = new BaseResult();
                baseResult.code = -1;
                baseResult.msg = msg;
                KrJavascriptInterface.handleBind(baseResult);
            }
        }, token, null);
    }

    /**
     * Null means teardown. The receivers are unregistered from the old activity before it is
     * replaced, because they were registered on it. An unregister exception is logged and the
     * activity is still cleared.
     */
    public static void setActivity(Activity ac) {
        if (ac == null) {

            try {
                if (sNaverAuthSuccessReceiver != null && sActivity != null) {
                    sActivity.unregisterReceiver(sNaverAuthSuccessReceiver);
                    sNaverAuthSuccessReceiver = null;
                }
                if (sNaverAuthFailedReceiver != null && sActivity != null) {
                    sActivity.unregisterReceiver(sNaverAuthFailedReceiver);
                    sNaverAuthFailedReceiver = null;
                }
            } catch (Exception e) {
                LogUtil.e(e);
            }
        }
        sActivity = ac;
    }
}
