/*
 * Opens the customer-service chat screen, first checking the login token with the server when the
 * user is logged in. show(isLogin, from) builds landscape params with the current role info and
 * passes them to show(params). That method ignores rapid repeat taps, then either opens the chat
 * directly or waits for the asynchronous token check. A successful check (code 0) continues on the
 * UI thread to doShow; any other outcome shows a toast and reports a failure event. Opening the
 * chat, the login hook and the logout hook each act only while isZhiChiAvailable() reads true from
 * the SDK init result.
 */
package com.kr.sdk.feature.customerservice;

import android.app.Activity;
import android.text.TextUtils;

import com.kr.libcommon.api.KrImp;
import com.kr.libcommon.model.CustomerServiceParams;
import com.kr.libcommon.model.TokenCheckResult;
import com.kr.libcommon.tools.CommonManager;
import com.kr.libcommon.tools.CommonUtils;
import com.kr.libcommon.tools.CpLogger;
import com.kr.libcommon.tools.EventsReportedUtil;
import com.kr.libcommon.tools.FastClickChecker;
import com.kr.libcommon.tools.ThreadManager;
import com.kr.libcommon.tools.ToastUitl;
import com.kr.libnetwork.ApiResponse;
import com.kr.libnetwork.JsonCallback;
import com.kr.libnetwork.SdkCodes;
import com.kr.sdk.entity.InitResult;
import com.kr.sdk.newwork.SDKHttpApi;
import com.kr.sdk.overseaslibrary.SDKInit;
import com.kr.sdk.tools.KRSDKManager;

/**
 * <h1>描述：在线客服SDK默认使用智齿客服。</h1>
 */
public class CustomerService {

    private static final String TAG = "CustomerService";

    private CustomerService() {

    }

    public static void show(int isLogin, int from) {
        CustomerServiceParams customerServiceParams = new CustomerServiceParams();
        customerServiceParams.setIsLogin(isLogin);
        customerServiceParams.setFrom(from);
        customerServiceParams.setIsLandscape(true);
        customerServiceParams.setRoleInfo(CommonManager.getInstance().getRoleInfo());
        show(customerServiceParams);
    }

    public static void show(CustomerServiceParams params) {
        // Repeated calls inside FastClickChecker's window for this key return here, so a double
        // tap cannot start two token checks or open two chats.
        if (FastClickChecker.isFast("KEY_CUSTOMER_SERVICE")) {
            return;
        }
        if (params.getIsLogin() == CustomerServiceParams.IsLogin.YES) {
            // The chat opens only after this request answers; nothing is shown while it is in
            // flight.
            SDKHttpApi.getInstance().requestCheckToken(new JsonCallback<TokenCheckResult>() {
                @Override
                public void onSuccess(ApiResponse<TokenCheckResult> response) {
                    // The handler is moved to the UI thread because it may show a toast, log the
                    // user out or open the chat screen.
                    ThreadManager.runOnUiThread(() -> onRequestTokenSuccess(params, response));
                }

                @Override
                public void onError(ApiResponse<TokenCheckResult> response) {
                    // A transport error gets the generic network tip, not a server message, and is
                    // reported with the provider tag "zhichi".
                    ToastUitl.showShort(CommonUtils.getNetworkConnectionFailureTips());
                    EventsReportedUtil.getInstance().customerservice_fail(response.status, response.message,
                            params.getIsLogin(), params.getFrom(), "zhichi");
                }
            });
        } else {
            doShow(params);
        }
    }

    private static void onRequestTokenSuccess(CustomerServiceParams params, ApiResponse<TokenCheckResult> response) {
        // These defaults cover a missing body: the toast then shows the network tip and the report
        // carries status -1.
        int status = -1;
        String message = CommonUtils.getNetworkConnectionFailureTips();
        if (response.body != null) {
            status = response.body.code;
            if (status == 0) {
                doShow(params);
                return;
            }
            // -3: token belongs to a changed account, log out
            if (status == SdkCodes.INVALID_TOKEN) {
                KrImp.getInstance().logout(CommonManager.getInstance().getGameActivity());
            }
            // A server message replaces the generic tip only when it is non-empty.
            if (!TextUtils.isEmpty(response.body.msg)) {
                message = response.body.msg;
            }
        }
        ToastUitl.showShort(message);
        EventsReportedUtil.getInstance().customerservice_fail(status, message,
                params.getIsLogin(), params.getFrom(), "zhichi");
    }

    private static void doShow(CustomerServiceParams params) {
        if (isZhiChiAvailable()) {
            showZhiChi(params);
        } else {
            CpLogger.w(TAG, "ZhiChi is unavailable.");
        }
    }


    private static void showZhiChi(CustomerServiceParams params) {
        // Without a game activity the method returns silently, with no toast and no failure
        // report.
        Activity activity = KRSDKManager.getInstance().getGameActivity();
        if (activity == null) {
            return;
        }

        ZhiChiPluginHelper.INSTANCE.openChat(activity, params);
    }

    /**
     * 当登录成功的时候，初始化一些信息
     */
    public static void onLoginSuccess() {
        if (isZhiChiAvailable()) {
            ZhiChiPluginHelper.INSTANCE.setupUnreadMessageListener();
        }
    }

    /**
     * 当执行退出登录的时候
     */
    public static void logout() {
        if (isZhiChiAvailable()) {
            ZhiChiPluginHelper.INSTANCE.onLogout();
        }
    }

    /**
     * Any missing level (init result, data or clientSwitch) yields false, so before SDK init
     * completes the chat is treated as unavailable.
     */
    public static boolean isZhiChiAvailable() {
        InitResult initResult = SDKInit.getInstance().getInitResult();
        if (initResult == null) {
            return false;
        }

        InitResult.DataBean dataBean = initResult.data;
        if (dataBean == null) {
            return false;
        }
        InitResult.DataBean.ClientSwitch clientSwitch = dataBean.clientSwitch;
        if (clientSwitch == null) {
            return false;
        }
        return clientSwitch.sobot;
    }
}
