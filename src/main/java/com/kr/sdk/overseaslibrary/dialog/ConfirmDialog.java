/*
 * A reusable two-button confirm dialog configured through chained setters before it is shown.
 * Title, description and confirm-button text can each be given as a literal or as a string
 * resource name, which is resolved at once. Any value left empty keeps the layout's default text.
 * initView applies the texts, wires both buttons and then fires the optional show listener. Clicks
 * are routed by view id to the OnBtnClickListener, which receives the dialog and decides whether
 * to close it, since the dialog never dismisses itself.
 */
package com.kr.sdk.overseaslibrary.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.kr.libcommon.dialog.KuroBaseDialog;
import com.kr.libcommon.tools.ResourcesUtil;

public class ConfirmDialog extends KuroBaseDialog implements View.OnClickListener {

    /**
     * Both callbacks receive this dialog. ConfirmDialog never dismisses itself, so closing it
     * after either button is left to the implementer.
     */
    public interface OnBtnClickListener {

        void onCloseBtnClick(KuroBaseDialog dialog);

        void onConfirmBtnClick(KuroBaseDialog dialog);

    }

    /**
     * onShow is called at the end of initView, after all texts and click handlers are in place.
     */
    public interface OnDialogShowListener {

        void onShow();

    }


    /**
     * These texts are read only in initView, so they must be set before the views are built. A
     * null or empty value keeps whatever text the layout defines.
     */
    private String mTitleText;
    private String mDescText;
    private String mConfirmBtnText;
    private View mCloseBtn;
    private TextView mConfirmBtn;

    private OnDialogShowListener mOnDialogShowListener;
    private OnBtnClickListener mOnBtnClickListener;




    public ConfirmDialog(Context context) {
        super(context, ResourcesUtil.getStyleId(context, "kr_DialogTheme"));
    }

    @Override
    protected int getLayoutId() {
        return ResourcesUtil.getLayoutId(getContext(), "kr_dialog_confirm");
    }

    @Override
    protected void initView() {
        TextView titleTv = findViewById(ResourcesUtil.getIdId(getContext(), "titleTv"));
        if (!TextUtils.isEmpty(mTitleText)) {
            titleTv.setText(mTitleText);
        }
        mCloseBtn = findViewById(ResourcesUtil.getIdId(getContext(), "iv_close"));
        mCloseBtn.setOnClickListener(this);

        TextView descTv = findViewById(ResourcesUtil.getIdId(getContext(), "descTv"));
        if (!TextUtils.isEmpty(mDescText)) {
            descTv.setText(mDescText);
        }
        // Lets a description longer than the view scroll inside the TextView itself.
        descTv.setMovementMethod(ScrollingMovementMethod.getInstance());

        mConfirmBtn = findViewById(ResourcesUtil.getIdId(getContext(), "confirmBtn"));
        if (!TextUtils.isEmpty(mConfirmBtnText)) {
            mConfirmBtn.setText(mConfirmBtnText);
        }
        mConfirmBtn.setOnClickListener(this);

        if(mOnDialogShowListener != null) {
            mOnDialogShowListener.onShow();
        }

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        // Buttons are matched by view id, so clicks from any other view fall through both branches
        // and are ignored.
        if (v.getId() == mCloseBtn.getId()) {
            onCloseBtnClick();
        } else if (v.getId() == mConfirmBtn.getId()) {
            onConfirmBtnClick();
        }
    }

    private void onCloseBtnClick() {
        // Without a listener, a click does nothing and the dialog stays open.
        if(mOnBtnClickListener != null) {
            mOnBtnClickListener.onCloseBtnClick(this);
        }
    }

    private void onConfirmBtnClick() {
        if(mOnBtnClickListener != null) {
            mOnBtnClickListener.onConfirmBtnClick(this);
        }
    }


    public ConfirmDialog setTitleText(String titleText) {
        mTitleText = titleText;
        return this;
    }

    /**
     * Takes a string resource name rather than an int id and resolves it immediately with the
     * dialog's context. Each ResId setter and its matching Text setter write the same field, so
     * the last call wins.
     */
    public ConfirmDialog setTitleResId(String resName) {
        mTitleText = ResourcesUtil.getString(getContext(), resName);
        return this;
    }

    public ConfirmDialog setDescText(String descText) {
        mDescText = descText;
        return this;
    }

    public ConfirmDialog setDescResId(String resName) {
        mDescText = ResourcesUtil.getString(getContext(), resName);
        return this;
    }

    public ConfirmDialog setConfirmBtnResId(String resName) {
        mConfirmBtnText = ResourcesUtil.getString(getContext(), resName);
        return this;
    }

    public ConfirmDialog setConfirmBtnText(String confirmBtnText) {
        mConfirmBtnText = confirmBtnText;
        return this;
    }

    public ConfirmDialog setOnBtnClickListener(OnBtnClickListener onBtnClickListener) {
        mOnBtnClickListener = onBtnClickListener;
        return this;
    }

    public ConfirmDialog setOnDialogShowListener(OnDialogShowListener onDialogShowListener) {
        mOnDialogShowListener = onDialogShowListener;
        return this;
    }

}
