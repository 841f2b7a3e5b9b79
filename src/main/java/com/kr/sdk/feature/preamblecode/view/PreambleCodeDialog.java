/*
 * A login dialog that collects a numeric code and a password, checks that neither is empty, and
 * hands both to a presenter that performs the login. Clicks route through onClick to close the
 * dialog, return to the previous one, or submit. On submit a loading view is shown, and the
 * presenter hides it again through closeLoading. The presenter also receives the window's attach
 * and detach callbacks.
 */
package com.kr.sdk.feature.preamblecode.view;

import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.kr.libcommon.dialog.KuroBaseDialog;
import com.kr.libcommon.tools.EventsReportedUtil;
import com.kr.libcommon.tools.FastClickChecker;
import com.kr.libcommon.tools.ResourcesUtil;
import com.kr.libcommon.tools.ToastUitl;
import com.kr.libcommon.view.EditTextWithDel;
import com.kr.sdk.feature.preamblecode.PreambleCodeContract;
import com.kr.sdk.feature.preamblecode.presenter.PreambleCodePresenter;
import com.kr.sdk.tools.KuroLoginManger;

public class PreambleCodeDialog extends KuroBaseDialog implements View.OnClickListener, PreambleCodeContract.View {

    public static void show(Context context) {
        new PreambleCodeDialog(context).addStack().show();
    }


    private View mBtnClose;
    private EditTextWithDel mEdtPreambleCode;
    private EditTextWithDel mEdtPassword;
    private View mBtnBack;
    private View mBtnLogin;

    private PreambleCodePresenter mPresenter;

    /**
     * Input caps applied through setMaxLength in initView.
     */
    private static final int MAX_COUNT_PREAMBLE_CODE = 15;
    private static final int MAX_COUNT_PASSWORD = 30;

    public PreambleCodeDialog(Context context) {
        super(context, ResourcesUtil.getStyleId(context, "kr_DialogTheme"));
    }

    @Override
    protected int getLayoutId() {
        return ResourcesUtil.getLayoutId(getContext(), "kr_dialog_preamble_code");
    }

    @Override
    protected void initData() {
        // The attach and detach callbacks below use mPresenter without a null check, so it must be
        // created here before the window attaches.
        mPresenter = new PreambleCodePresenter(this);

        EventsReportedUtil.getInstance().preamble_code_show();
    }

    @Override
    protected void initView() {

        TextView tvTitle = findViewByIdRes("titleTv");
        tvTitle.setText(ResourcesUtil.getString(getContext(), "kr_title_dialog_preamble_code_login"));

        mBtnClose = findViewByIdRes("iv_close");
        mBtnClose.setOnClickListener(this);

        mBtnBack = findViewByIdRes("iv_goback");
        mBtnBack.setVisibility(View.VISIBLE);
        mBtnBack.setOnClickListener(this);

        mEdtPreambleCode = findViewByIdRes("edtPreambleCode");
        mEdtPreambleCode.setMaxLength(MAX_COUNT_PREAMBLE_CODE);
        // Numeric input type, so the keyboard offers digits for the code field.
        mEdtPreambleCode.setInputType(InputType.TYPE_CLASS_NUMBER);
        String hintA = ResourcesUtil.getString(getContext(), "kr_hint_preamble_code");
        mEdtPreambleCode.setHint(hintA);

        mEdtPassword = findViewByIdRes("edtPassword");
        mEdtPassword.setMaxLength(MAX_COUNT_PASSWORD);
        // Puts the field into password editing.
        mEdtPassword.setPswEditing(true);
        String hintB = ResourcesUtil.getString(getContext(), "kr_hint_password");
        mEdtPassword.setHint(hintB);

        mBtnLogin = findViewByIdRes("btnLogin");
        mBtnLogin.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == mBtnClose) {
            // Only the close button reports a login cancel; the back button just returns to the
            // previous dialog.
            closeDialog();
            KuroLoginManger.onLoginCancel();
        } else if (v == mBtnBack) {
            showPrevious();
        } else if (v == mBtnLogin) {
            onLoginClick();
        }
    }

    private void onLoginClick() {
        // Taps arriving too quickly under the "KEY_LOGIN" key are dropped, so a double tap cannot
        // send two login requests. The check runs before the event report, so dropped taps are not
        // counted.
        if (FastClickChecker.isFast("KEY_LOGIN")) {
            return;
        }

        // Reported for every accepted tap, even when a field check below fails.
        EventsReportedUtil.getInstance().preamble_code_show_login();

        String preambleCode = mEdtPreambleCode.getText();
        // The code is checked before the password, so at most one hint toast appears per tap.
        if (TextUtils.isEmpty(preambleCode)) {
            ToastUitl.showShortByRes("kr_hint_preamble_code");
            return;
        }

        String password = mEdtPassword.getText();
        if (TextUtils.isEmpty(password)) {
            ToastUitl.showShortByRes("kr_hint_password");
            return;
        }

        // Shown before the request starts; it stays up until the presenter calls closeLoading.
        showLoadingView();
        mPresenter.login(preambleCode, password);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        mPresenter.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mPresenter.onDetachedFromWindow();
    }

    @Override
    public void closeLoading() {
        dismissLoadingView();
    }
}
