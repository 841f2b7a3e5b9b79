/*
 * Runs the device-binding step that follows login. showBind either hands straight over to
 * real-name checking or raises the "BindDevice" focus count, shows a loading dialog and queries
 * bind status after a 500 ms delay. A bound device continues to real-name checking, status 2 opens
 * a failure dialog, and any other status shows this dialog using the server's wording. From this
 * dialog, cancel forces logout and a new login, while bind sends bindDevice with this object as
 * the callback. Success opens BindSuccessDialog and failure opens BindDevFailureDialog. Errors
 * from the status query also force logout and a new login.
 */
package com.kr.sdk.overseaslibrary.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.kr.libcommon.dialog.KuroBaseDialog;
import com.kr.libcommon.dialog.ViewStack;
import com.kr.libcommon.manager.GameFocusManagerV2;
import com.kr.libcommon.tools.EventsReportedUtil;
import com.kr.libcommon.tools.FastClickChecker;
import com.kr.libcommon.tools.LogUtil;
import com.kr.libcommon.tools.PluginUtils;
import com.kr.libcommon.tools.ResourcesUtil;
import com.kr.libcommon.tools.ThreadManager;
import com.kr.libcommon.tools.ToastUitl;
import com.kr.libcommon.view.LoadingDialog;
import com.kr.sdk.entity.BaseResult;
import com.kr.sdk.entity.CheckBindStatusResult;
import com.kr.sdk.entity.LoginAccountResult;
import com.kr.sdk.newwork.SDKHttpApi;
import com.kr.sdk.overseaslibrary.SDKLogin;
import com.kr.sdk.tools.KRSDKManager;
import com.kr.sdk.tools.KuroLoginManger;

/**
 * The dialog is its own callback for the bindDevice request, so onSuccess and onError below handle
 * the bind result rather than the status query.
 */
public class BindDevDialog extends KuroBaseDialog implements View.OnClickListener, SDKHttpApi.CallBack<BaseResult> {

    private int bt_cancel_id, bt_bind_id;
    private TextView btCancel, btBind;
    private LoadingDialog mCheckBindLoadingDialog;

    /**
     * This wording comes from the status query and is set before gotoBinding shows the dialog.
     * initView falls back to "kr_binding_tips" when it is empty.
     */
    private String mBindWording;

    /**
     * Every path returns this. A missing login result or data returns without raising the focus
     * count or showing anything.
     */
    public BindDevDialog showBind() {
        LoginAccountResult loginAccountResult = KRSDKManager.getInstance().getLoginAccountResult();
        if (loginAccountResult == null || loginAccountResult.getData() == null) {
            return this;
        }
        LoginAccountResult.DataDTO dataDTO = loginAccountResult.getData();
        // With the bind switch off, binding is skipped entirely and real-name checking starts with
        // the same account data.
        if (!dataDTO.isBindDevSwitch()) {
            KuroLoginManger.doRealName(dataDTO);
            return this;
        }
        GameFocusManagerV2.getInstance().increaseBizCount("BindDevice");
        showCheckBindLoading();
        // Loading is shown first. The status query runs 500 ms later on the main handler.
        KRSDKManager.getInstance().getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {

                checkBindDeviceStatus();
            }
        }, 500);
        return this;
    }

    private void checkBindDeviceStatus() {
        SDKHttpApi.getInstance().bindDeviceStatus(new SDKHttpApi.CallBack<CheckBindStatusResult>() {
            @Override
            public void onSuccess(CheckBindStatusResult data) {
                dismissCheckBindLoading();
                String failTips;
                // A reply counts as failed when it is null, has no code or has a nonzero code. The
                // tip prefers the server message over the network-failure text, and the code falls
                // back to -1. For example, code 5 with an empty message reports (5, network tip).
                if(data == null || data.getCode() == null || data.getCode() != 0) {
                    if(data == null || TextUtils.isEmpty(data.getMsg())) {
                        failTips = getNetworkConnectionFailureTips();
                    } else {
                        failTips = data.getMsg();
                    }
                    int code = -1;
                    if(data != null && data.getCode() != null) {
                        code = data.getCode();
                    }
                    EventsReportedUtil.getInstance().get_isdidlink_fail(code, failTips);
                    // A failed status query drops the user back to login, which also lowers the
                    // focus count.
                    showLoginView(failTips);
                    return;
                }
                EventsReportedUtil.getInstance().get_isdidlink_succ();
                CheckBindStatusResult.DataDTO statusResult = data.getData();
                String title = ResourcesUtil.getString(getContext(), "kr_binding_login_result");
                String status = ResourcesUtil.getString(getContext(), "kr_binding_login_failed");
                // If code is 0 but there is no data, the failure dialog shows the network tip.
                if(statusResult == null) {
                    showTips(title, status, getNetworkConnectionFailureTips());
                    return;
                }
                // Status 0 lowers the count and continues with the stored account data. Status 2
                // shows the failure dialog with the server message or the network tip. Any other
                // value, including null, opens the binding dialog with the server message.
                if(statusResult.getStatus() != null && statusResult.getStatus() == 0) {//绑定成功：
                    GameFocusManagerV2.getInstance().decreaseBizCount("BindDevice");
                    LoginAccountResult.DataDTO accountData = KRSDKManager.getInstance().getLoginAccountResult().getData();
                    KuroLoginManger.doRealName(accountData);
                } else if(statusResult.getStatus() != null && statusResult.getStatus() == 2) {// 绑定流程异常：
                    String msg = data.getData().getMsg();
                    if(TextUtils.isEmpty(msg)) {
                        msg = getNetworkConnectionFailureTips();
                    }
                    showTips(title, status, msg);
                } else {
                    mBindWording = statusResult.getMsg();
                    gotoBinding();
                }
            }

            @Override
            public void onError(String msg) {
                dismissCheckBindLoading();
                // showLoginView receives msg before the empty-string fallback, which only affects
                // the reported event.
                showLoginView(msg);
                if(TextUtils.isEmpty(msg)) {
                    msg = getNetworkConnectionFailureTips();
                }
                EventsReportedUtil.getInstance().get_isdidlink_fail(-1, msg);
            }
        });
    }

    private void showCheckBindLoading() {
        // Both loading helpers run on the UI thread and share one lazily created LoadingDialog.
        ThreadManager.runOnUiThread(() -> {
            if (mCheckBindLoadingDialog == null) {
                mCheckBindLoadingDialog = new LoadingDialog(getContext());
            }
            mCheckBindLoadingDialog.show();
        });
    }

    private void dismissCheckBindLoading() {
        ThreadManager.runOnUiThread(() -> {
            // Does nothing if the loading dialog was never created.
            if (mCheckBindLoadingDialog == null) return;
            mCheckBindLoadingDialog.dismiss();
        });
    }

    private void gotoBinding() {
        EventsReportedUtil.getInstance().devicelink_show();
        // Posted to the main handler so addStack and show run on the main thread. This is the only
        // path where the dialog shows itself.
        KRSDKManager.getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {

                BindDevDialog.this.addStack();
                BindDevDialog.this.show();
            }
        });
    }

    public BindDevDialog(Context context) {
        super(context, ResourcesUtil.getStyleId(context, "kr_DialogTheme"));
    }

    @Override
    protected int getLayoutId() {
        return ResourcesUtil.getLayoutId(getContext(), "kr_dialog_bind");
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        bt_cancel_id = ResourcesUtil.getIdId(getContext(), "bt_cancel");
        btCancel = findViewById(bt_cancel_id);
        btCancel.setOnClickListener(this);

        bt_bind_id = ResourcesUtil.getIdId(getContext(), "bt_bind");
        btBind = findViewById(bt_bind_id);
        btBind.setOnClickListener(this);

        TextView tvDesc = findViewById(ResourcesUtil.getIdId(getContext(), "tv_bind_desc"));
        tvDesc.setMovementMethod(ScrollingMovementMethod.getInstance());
        // Server wording overrides the default binding text whenever the status query supplied
        // any.
        if (TextUtils.isEmpty(mBindWording)) {
            tvDesc.setText(ResourcesUtil.getString(getContext(), "kr_binding_tips"));
        } else {
            tvDesc.setText(mBindWording);
        }
    }

    @Override
    public void onClick(View v) {
        // One fast-click key covers both buttons, so a quick second tap on either is ignored.
        if(FastClickChecker.isFast("KEY_BTN_BIND_DEVICE_DIALOG")) {
            return;
        }
        // Any click that is not cancel is treated as bind.
        if (v.getId() == bt_cancel_id) {
            showLoginView(null);
        } else {
            showLoadingView();
            SDKHttpApi.getInstance().bindDevice(this);
        }
    }

    private void showLoginView(String msg) {
        // When cancel calls this, msg is null.
        ToastUitl.showShort(msg);
        KRSDKManager.getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                Activity mGameActivity = KRSDKManager.getInstance().getGameActivity();
                // Without a game activity nothing runs, so the "BindDevice" count stays raised.
                if (mGameActivity != null) {
                    // All stacked dialogs are removed and the user is force-logged out. The count
                    // is lowered before login starts again.
                    ViewStack.removeAll();
                    PluginUtils.getInstance().forceLogout(KRSDKManager.getInstance().getGameActivity());
                    GameFocusManagerV2.getInstance().decreaseBizCount("BindDevice");
                    SDKLogin.getInstance().login(KRSDKManager.getInstance().getGameActivity());
                }
            }
        });
    }

    @Override
    public void onSuccess(BaseResult data) {
        dismissLoadingView();
        // A null reply only dismisses loading, with no toast or event.
        if(data == null) return;
        LogUtil.d(this.getClass().getSimpleName() + " :" + data.toString());
        if(data.code == null) {
            ToastUitl.showShort(getNetworkConnectionFailureTips());
            return;
        }
        // A nonzero code opens the failure dialog with the raw server message. The reported event
        // uses the network tip when that message is empty.
        if (data.code != 0) {
            showBindFailTips(data.msg);
            String errMsg = data.msg;
            if(TextUtils.isEmpty(errMsg)) {
                errMsg = getNetworkConnectionFailureTips();
            }
            int code = -1;
            if(data.code != null) {
                code = data.code;
            }
            EventsReportedUtil.getInstance().device_linkfail(code, errMsg);
        } else {
            showBindSuccess();
        }
    }

    @Override
    public void onError(String msg) {
        dismissLoadingView();
        ToastUitl.showShort(msg);
        // A transport error only shows a toast, so the bind dialog stays open and bind can be
        // retried.
        EventsReportedUtil.getInstance().device_linkfail(-1, msg);
    }

    private void showBindSuccess() {
        EventsReportedUtil.getInstance().device_linksucc();
        // The count raised in showBind is not lowered on this path before BindSuccessDialog is
        // stacked and shown.
        KRSDKManager.getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                BindSuccessDialog dialog = new BindSuccessDialog(getContext());
                dialog.addStack();
                dialog.show();
            }
        });
    }

    private void showBindFailTips(String tips) {
        // Bind failures use an empty title and status, unlike the status-query failures, which
        // pass both.
        showTips("", "", tips);
    }

    private void showTips(final String title, final String status, final String tips) {
        KRSDKManager.getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                Activity activity = KRSDKManager.getInstance().getGameActivity();
                // Without a game activity, no failure dialog is shown and the count is lowered.
                // Otherwise it stays raised while the failure dialog is open.
                if (activity == null) {
                    GameFocusManagerV2.getInstance().decreaseBizCount("BindDevice");
                    return;
                }
                // The failure dialog is built on the game activity rather than this dialog's
                // context.
                BindDevFailureDialog dialog = new BindDevFailureDialog(activity);
                dialog.setTitle(title);
                dialog.setStatus(status);
                dialog.setTips(tips);
                dialog.addStack();
                dialog.show();
            }
        });
    }

}
