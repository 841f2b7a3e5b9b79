/*
 * Shows a two-button warning dialog whose title, message, button labels and negative-button
 * visibility are gathered through chained setters and applied to the layout views once initView
 * runs. The setters only store values in fields, so they must be called before initView reads
 * them, and an empty value leaves the layout's own text in place. Clicks on either button reach
 * onClick, which tells them apart by view id and forwards to the OnBtnClickListener along with
 * this dialog, so the caller decides whether to dismiss. An optional OnDialogShowListener is
 * notified at the end of initView, after every view has been filled.
 */
package com.kr.sdk.overseaslibrary.dialog.warning;

import android.content.Context;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.kr.libcommon.dialog.KuroBaseDialog;
import com.kr.libcommon.tools.ResourcesUtil;

public class WarningDialog extends KuroBaseDialog implements View.OnClickListener {

    private String mTitleText;

    private String mMessageText;

    private String mNegativeBtnText;

    private String mPositiveBtnText;

    private TextView mNegativeBtn;

    private TextView mPositiveBtn;

    /**
     * When set, the negative button is hidden and gets no click listener, so onNegativeBtnClick
     * can never fire.
     */
    private boolean mHideNegativeBtn = false;

    private OnBtnClickListener mOnBtnClickListener;

    private OnDialogShowListener mOnDialogShowListener;

    @Override
    protected void initData() {

    }

    public interface OnBtnClickListener {
        void onPositiveBtnClick(KuroBaseDialog dialog);
        void onNegativeBtnClick(KuroBaseDialog dialog);
    }

    public WarningDialog(Context context) {
        // The theme is looked up by resource name at runtime rather than through a generated R
        // constant.
        super(context, ResourcesUtil.getStyleId(context, "kr_DialogTheme"));
    }

    @Override
    protected int getLayoutId() {
        return ResourcesUtil.getLayoutId(getContext(), "kr_dialog_warning");
    }

    @Override
    protected void initView() {
        // Views are also found by resource name, and a null or empty title keeps whatever text the
        // layout defines.
        TextView txtTitle = (TextView) findViewById(ResourcesUtil.getIdId(getContext(), "titleTv"));
        if (!TextUtils.isEmpty(mTitleText)) {
            txtTitle.setText(mTitleText);
        }
        TextView txtMsg = (TextView) findViewById(ResourcesUtil.getIdId(getContext(), "messageTv"));
        if (!TextUtils.isEmpty(mMessageText)) {
            txtMsg.setText(mMessageText);
        }
        // Lets a long message scroll inside its TextView instead of stretching the dialog.
        txtMsg.setMovementMethod(ScrollingMovementMethod.getInstance());
        mNegativeBtn = (TextView) findViewById(ResourcesUtil.getIdId(getContext(), "negativeBtn"));
        if (!TextUtils.isEmpty(mNegativeBtnText)) {
            mNegativeBtn.setText(mNegativeBtnText);
        }
        if (mHideNegativeBtn) {
            mNegativeBtn.setVisibility(View.GONE);
        } else {
            mNegativeBtn.setOnClickListener(this);
        }
        mPositiveBtn = (TextView) findViewById(ResourcesUtil.getIdId(getContext(), "positiveBtn"));
        if (!TextUtils.isEmpty(mPositiveBtnText)) {
            mPositiveBtn.setText(mPositiveBtnText);
        }
        mPositiveBtn.setOnClickListener(this);

        // Runs after both buttons are wired, so the listener sees a fully populated dialog.
        if (mOnDialogShowListener != null) {
            mOnDialogShowListener.onShow();
        }
    }

    @Override
    public void onClick(View v) {
        // Both button fields are assigned in initView, which must have run before any click
        // arrives.
        if (v.getId() == mNegativeBtn.getId()) {
            onNegativeBtnClick();
        } else if (v.getId() == mPositiveBtn.getId()) {
            onPositiveBtnClick();
        }
    }

    private void onNegativeBtnClick() {
        // With no listener set, a click does nothing, and the dialog stays open because nothing
        // here dismisses it.
        if (mOnBtnClickListener != null) {
            mOnBtnClickListener.onNegativeBtnClick(this);
        }
    }

    private void onPositiveBtnClick() {
        if (mOnBtnClickListener != null) {
            mOnBtnClickListener.onPositiveBtnClick(this);
        }
    }

    public WarningDialog setTitleText(String titleText) {
        this.mTitleText = titleText;
        return this;
    }

    /**
     * Takes a string resource name, not an id, and resolves it immediately through getContext().
     */
    public WarningDialog setTitleResId(String titleTextResId) {
        this.mTitleText = ResourcesUtil.getString(getContext(), titleTextResId);
        return this;
    }

    public WarningDialog setMessageText(String msg) {
        this.mMessageText = msg;
        return this;
    }

    public WarningDialog setMessageResId(String msgTextResId) {
        this.mMessageText = ResourcesUtil.getString(getContext(), msgTextResId);
        return this;
    }

    public WarningDialog setNegativeBtnResId(String negativeBtnTextResId) {
        this.mNegativeBtnText = ResourcesUtil.getString(getContext(), negativeBtnTextResId);
        return this;
    }

    public WarningDialog setPositiveBtnResId(String positiveBtnTextResId) {
        this.mPositiveBtnText = ResourcesUtil.getString(getContext(), positiveBtnTextResId);
        return this;
    }

    /**
     * Despite the parameter name, the value is used as literal text and is not looked up.
     */
    public WarningDialog setPositiveBtnText(String positiveBtnTextResId) {
        this.mPositiveBtnText = positiveBtnTextResId;
        return this;
    }

    public WarningDialog hideNegativeBtn() {
        mHideNegativeBtn = true;
        return this;
    }

    public WarningDialog setOnBtnClickListener(OnBtnClickListener listener) {
        this.mOnBtnClickListener = listener;
        return this;
    }

    public WarningDialog setOnDialogShowListener(OnDialogShowListener dialogShowListener) {
        mOnDialogShowListener = dialogShowListener;
        return this;
    }

    public interface OnDialogShowListener {
       void onShow();
    }
}
