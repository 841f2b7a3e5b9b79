/*
 * Drives the login entry flow. login first runs an optional age-signals check, then either resumes
 * the last account automatically or shows a login dialog. The last account is found through an id
 * kept in shared preferences and looked up in SdkUserTable on a worker thread, and the result is
 * handled on the UI thread. If no usable saved account exists, the flow shows a history dialog
 * listing every saved account, or an email or fast-login dialog when none are saved. saveDB turns
 * a login response into an SdkUser, keeps it in memory and writes it to the table.
 */
package com.kr.sdk.overseaslibrary;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.kr.libcommon.agesignal.AgeSignalsHelper;
import com.kr.libcommon.agesignal.IAgeSignals;
import com.kr.libcommon.dialog.KuroBaseDialog;
import com.kr.libcommon.dialog.ViewStack;
import com.kr.libcommon.manager.GameFocusManagerV2;
import com.kr.libcommon.tools.CpLogger;
import com.kr.libcommon.tools.LogUtil;
import com.kr.libcommon.tools.SpUtils;
import com.kr.libcommon.tools.ThreadManager;
import com.kr.sdk.constans.Constants;
import com.kr.sdk.entity.InitResult;
import com.kr.sdk.entity.SdkUser;
import com.kr.sdk.newwork.SDKHttpApi;
import com.kr.sdk.overseaslibrary.dialog.HistoryLoginDialog;
import com.kr.sdk.overseaslibrary.dialog.KuroFastLoginDialog;
import com.kr.sdk.overseaslibrary.dialog.KuroLoginDialog;
import com.kr.sdk.overseaslibrary.persistence.SdkUserTable;
import com.kr.sdk.tools.KRSDKManager;
import com.kr.sdk.tools.KuroLoginManger;

import java.util.Arrays;
import java.util.List;

public class SDKLogin {

    private static final String SP_KEY_LAST_USER_PUID = "SP_KEY_LAST_USER_PUID";

    private static final String TAG = "SDKLogin";

    /**
     * Dialog classes that count as login UI. isLoginDialogShowing compares the top dialog's exact
     * class with these, so a subclass of one of them does not match.
     */
    private static final List<Class<? extends KuroBaseDialog>> LOGIN_DIALOG_LIST = Arrays.asList(
            HistoryLoginDialog.class,
            KuroLoginDialog.class,
            KuroFastLoginDialog.class
    );

    /**
     * volatile so the double-checked locking in getInstance never hands out a partly constructed
     * instance.
     */
    private static volatile SDKLogin  m_instance;

    /**
     * Replaced by saveDB on a worker thread and cleared by resetSdkUser; it is null until a login
     * response has been saved.
     */
    private SdkUser sdkUser;

    /**
     * Raised through setAutoTokenInvalid and consumed once by isLoginDialogShowing, which
     * refreshes an open HistoryLoginDialog and then clears the flag.
     */
    private boolean autoTokenInvalid = false;

    private SDKLogin(){}

    public static SDKLogin getInstance() {
        if (m_instance == null) {
            synchronized (SDKLogin.class) {
                if (m_instance == null) {
                    m_instance = new SDKLogin();
                }
            }
        }
        return m_instance;
    }

    /**
     * A null activity, or a login dialog already on top, makes the call a no-op, so repeated calls
     * do not stack dialogs.
     */
    public void login(Activity activity) {
        if (activity == null) {
            return;
        }

        if (isLoginDialogShowing()) {
            return;
        }

        // Counted once the dialog guard passes, before and regardless of the age-check outcome.
        GameFocusManagerV2.getInstance().increaseBizCount("Login");

        if (isAgeSignalsEnabled()) {
            CpLogger.i(TAG, "ageSignals enabled, check before login");
            // On restriction only a log line is written; neither a dialog nor auto login follows.
            AgeSignalsHelper.checkAgeSignals(new IAgeSignals.AgeSignalsCallback() {
                @Override
                public void onPass() {
                    CpLogger.i(TAG, "ageSignals check passed, proceed login");
                    proceedLogin(activity);
                }

                @Override
                public void onRestricted() {
                    CpLogger.i(TAG, "ageSignals check restricted, block login");
                }
            });
        } else {
            proceedLogin(activity);
        }
    }

    /**
     * Returns true when the init result, its data or its clientSwitch block is missing, so the age
     * check runs unless the server config explicitly turns it off.
     */
    private boolean isAgeSignalsEnabled() {
        InitResult initResult = SDKHttpApi.getInstance().getInitResult();
        if (initResult == null || initResult.data == null || initResult.data.clientSwitch == null) {
            return true;
        }
        return initResult.data.clientSwitch.agesignals;
    }

    private void proceedLogin(Activity activity) {
        String lastLoginPUid = getLastLoginPUid();
        // An empty stored id, which is the default from getLastLoginPUid, means there was no
        // previous login, so the user picks an account; otherwise the saved account is tried
        // automatically.
        if (TextUtils.isEmpty(lastLoginPUid)) {
            showLoginDialog(activity);
        } else {
            autoLogin(activity, lastLoginPUid);
        }
    }

    /**
     * Also has a side effect: if autoTokenInvalid is set and the top dialog is a
     * HistoryLoginDialog, it calls onKrResume on that dialog and clears the flag, so the refresh
     * happens at most once each time the flag is raised.
     */
    public boolean isLoginDialogShowing() {
        KuroBaseDialog curDialog = ViewStack.getCurDialog();
        for (Class<? extends KuroBaseDialog> dialogCls : LOGIN_DIALOG_LIST) {
            if (curDialog != null && curDialog.getClass() == dialogCls) {
                if (autoTokenInvalid && dialogCls == HistoryLoginDialog.class) {
                    curDialog.onKrResume();
                    autoTokenInvalid = false;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Reads the account row off the UI thread; if no row matches the id, the UI callback falls
     * back to showLoginDialog.
     */
    public void autoLogin(final Activity activity, final String  lastLoginPUid) {
        ThreadManager.execute(new ThreadManager.WorkThreadRunnable<Object, SdkUser>() {
            @Override
            public SdkUser runExecute(Object o) {
                return SdkUserTable.getInstance(activity).getSdkUserByPUid(lastLoginPUid);
            }
        }, new ThreadManager.UiThreadRunnable<SdkUser>() {
            @Override
            public void onResult(SdkUser sdkUser) {
                if (sdkUser != null) {
                    autoLogin(activity, sdkUser);
                } else {
                    showLoginDialog(activity);
                }
            }
        });
    }

    /**
     * A non-guest account needs both a non-empty autoToken and a positive loginType. For example,
     * a record with a token but loginType 0, or a record with an empty token, goes to the dialog
     * instead. Guest records skip both checks, so their token may be passed on empty or null.
     */
    public void autoLogin(final Activity activity, SdkUser sdkUser) {

        if (sdkUser == null) {
            showLoginDialog(activity);
            return;
        }

        int loginType = sdkUser.loginType;
        String autoToken = sdkUser.autoToken;

        // guest accounts (type 3) may log in without an auto token
        if (loginType != Constants.UserType.USER_TYPE_GUEST) {
            if (TextUtils.isEmpty(autoToken)) {
                showLoginDialog(activity);
                return;
            }
            if (loginType <= 0) {
                showLoginDialog(activity);
                return;
            }
        }
        // Passes on idStr, which saveDB derives from the numeric id.
        KuroLoginManger.autoLogin(activity, loginType, autoToken, sdkUser.idStr);
    }

    /**
     * Loads every saved account off the UI thread; a null or empty result shows the normal dialog,
     * otherwise the history dialog lists the accounts.
     */
    public void showLoginDialog(final Activity activity) {
        ThreadManager.execute(new ThreadManager.WorkThreadRunnable<Object, SdkUser[]>() {
            @Override
            public SdkUser[] runExecute(Object o) {
                return SdkUserTable.getInstance(activity).getAllSdkUsers();
            }
        }, new ThreadManager.UiThreadRunnable<SdkUser[]>() {
            @Override
            public void onResult(SdkUser[] sdkUsers) {
                if (sdkUsers == null || sdkUsers.length == 0) {
                    showNormalLoginDialog(activity);
                } else {
                    HistoryLoginDialog.show(activity, sdkUsers);
                }
            }
        });
    }
    public void showNormalLoginDialog(final Activity activity) {
        // Each link of the init-result chain is null-checked. Only an email-login flag equal to
        // InitResult.ENABLE picks KuroLoginDialog; any missing link or other value picks the
        // fast-login dialog.
        if (SDKHttpApi.getInstance().getInitResult() != null && SDKHttpApi.getInstance().getInitResult().data != null && SDKHttpApi.getInstance().getInitResult().data.thirdLogin != null && SDKHttpApi.getInstance().getInitResult().data.thirdLogin.emailLogin != null && SDKHttpApi.getInstance().getInitResult().data.thirdLogin.emailLogin.enabled == InitResult.ENABLE){
            KuroLoginDialog.showKuroLoginDialog(activity);
        }else {
            KuroFastLoginDialog.showKuroFastLoginDialog(activity);
        }

    }
    /**
     * Returns the empty string when nothing has been stored yet.
     */
    public String getLastLoginPUid() {
        return SpUtils.getString(SP_KEY_LAST_USER_PUID, "");
    }

    public void setLastLoginPUid(String puid) {
        SpUtils.putValue(SP_KEY_LAST_USER_PUID, puid);
    }

    public SdkUser getSdkUser() {
        return sdkUser;
    }

    public void resetSdkUser() {
        sdkUser = null;
    }

    /**
     * The input is serialized to JSON and parsed again, so any object shape can be read by key.
     * The work runs on a worker thread, and any exception is logged and swallowed, which skips the
     * table write.
     */
    public void saveDB(Object data) {

        ThreadManager.runOnWorkThread(() -> {
            try {
                Activity topActivity = KRSDKManager.getInstance().getGameActivity();
                JSONObject jsonObject = JSON.parseObject(JSON.toJSONString(data));
                // Account fields are read from the nested "data" object, while the timestamp comes
                // from the outer object.
                JSONObject obj  =  new JSONObject(jsonObject.getJSONObject("data"));

                // A fresh SdkUser replaces the shared field before parsing; keys missing from the
                // response keep SdkUser's defaults.
                sdkUser = new SdkUser();

                if (obj.containsKey("id")) {
                    sdkUser.id = obj.getIntValue("id");
                    // idStr mirrors the numeric id; autoLogin passes it on and the history list's
                    // delete dialog uses it.
                    sdkUser.idStr = String.valueOf(sdkUser.id);
                }

                if (obj.containsKey("cuid")) {
                    sdkUser.cuid = obj.getString("cuid");
                }

                if (obj.containsKey("loginType")) {
                    int loginType = obj.getIntValue("loginType");
                    sdkUser.loginType = loginType;

                }
                if (obj.containsKey("email")) {
                    sdkUser.email = obj.getString("email");
                }
                if (obj.containsKey("autoToken")) {
                    sdkUser.autoToken = obj.getString("autoToken");
                }
                if (obj.containsKey("username")) {
                    sdkUser.loginName = obj.getString("username");
                }

                // Checked after "username", so when both keys are present the third-party nickname
                // ends up as loginName.
                if (obj.containsKey("thirdNickName")) {
                    sdkUser.loginName = obj.getString("thirdNickName");
                }
                // getLongValue yields 0 when "timestamp" is absent.
                sdkUser.lastLoginTime = jsonObject.getLongValue("timestamp");
                // The game activity supplies the context for the table, and update is the only
                // write in this method.
                SdkUserTable.getInstance(topActivity).update(sdkUser);
            } catch (Exception e) {
                LogUtil.e(e);
            }
        });
    }

    /**
     * Read and reset by isLoginDialogShowing.
     */
    public void setAutoTokenInvalid(boolean autoTokenInvalid) {
        this.autoTokenInvalid = autoTokenInvalid;
    }
}
