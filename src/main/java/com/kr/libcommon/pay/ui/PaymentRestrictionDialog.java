/*
 * Shows a tip dialog listing payment-restriction rows through PaymentRestrictionDetailAdapter,
 * with one button that reports back to the caller's listener. The rows must be set with
 * setPayRestrictionData before initView runs, because the adapter is built from the data field at
 * that moment. Reassigning the field afterwards does not reach the adapter, which keeps its own
 * reference. showSuccessDialog posts stack registration and showing onto the UI thread, so it may
 * be called from any thread.
 */
package com.kr.libcommon.pay.ui;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kr.libcommon.dialog.KuroBaseDialog;
import com.kr.libcommon.model.PayTypeResult;
import com.kr.libcommon.tools.ResourcesUtil;
import com.kr.libcommon.tools.ThreadManager;

/**
 * description :支付限制警告
 */
public class PaymentRestrictionDialog extends KuroBaseDialog implements View.OnClickListener {
    /**
     * May be null, in which case a button click does nothing.
     */
    private OnBtnClickListener listener;
    private RecyclerView restrictionDetailRv;
    private PaymentRestrictionDetailAdapter restrictionDetailAdapter;
    private View getBtn;
    /**
     * Read once in initView to build the adapter.
     */
    private PayTypeResult.Data.Rows[] data;

    /**
     * 显示成功弹窗
     */
    public void showSuccessDialog() {
        ThreadManager.runOnUiThread(() -> {
            // addStack runs before show inside the same UI-thread task, keeping that order for
            // every call.
            addStack();
            show();
        });
    }

    public PaymentRestrictionDialog(@NonNull Context context, OnBtnClickListener listener) {
        super(context, ResourcesUtil.getStyleId(context, "kr_DialogTheme"));
        this.listener = listener;
    }

    @Override
    protected int getLayoutId() {
        return ResourcesUtil.getLayoutId(getContext(), "kr_dialog_payment_restriction_warning");
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        TextView titleTv = findViewById(ResourcesUtil.getIdId(getContext(), "titleTv"));
        titleTv.setText(ResourcesUtil.getString(getContext(), "kr_tips"));
        restrictionDetailRv = findViewById(ResourcesUtil.getIdId(getContext(), "rv_restriction_detail"));
        restrictionDetailRv.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter captures the current array here; a null array would fail once the list asks
        // for its item count.
        restrictionDetailAdapter = new PaymentRestrictionDetailAdapter(getContext(), data);
        restrictionDetailRv.setAdapter(restrictionDetailAdapter);
        getBtn = findViewById(ResourcesUtil.getIdId(getContext(), "getBtn"));
        getBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the get button is registered with this listener, and the identity check keeps any
        // other view from firing the callback.
        if (v == getBtn) {
            if (listener != null) {
                listener.onGetBtnClick(this);
            }
        }
    }

    public interface OnBtnClickListener {
        /**
         * Receives this dialog instance so the callee can act on it, for example by dismissing it.
         */
        void onGetBtnClick(PaymentRestrictionDialog paymentRestrictionDialog);
    }

    public void setPayRestrictionData(PayTypeResult.Data.Rows[] rows){
        this.data=rows;
    }
}
