/*
 * Feeds a RecyclerView from an array of PayTypeResult rows, one item per row. Each item shows the
 * row's first and second column joined by a full-width colon. The item layout and its text view
 * are looked up by resource name at runtime, and fonts are applied to each new item view as it is
 * created.
 */
package com.kr.libcommon.pay.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.kr.libcommon.manager.FontHelper;
import com.kr.libcommon.model.PayTypeResult;
import com.kr.libcommon.tools.ResourcesUtil;

public class PaymentRestrictionDetailAdapter extends RecyclerView.Adapter<PaymentRestrictionDetailAdapter.ViewHolder> {
    private Context mContext;
    /**
     * Used directly as the backing store, so the count and positions come straight from its
     * length; it must be non-null before the list asks for its size.
     */
    private PayTypeResult.Data.Rows[] mData;

    public PaymentRestrictionDetailAdapter(Context context, PayTypeResult.Data.Rows[] data) {
        mContext = context;
        mData = data;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Inflated without attaching to parent, because RecyclerView adds the item view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(ResourcesUtil.getLayoutId(mContext, "kr_item_payment_restriction_detail"), parent, false);
        FontHelper.applyFont(view);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.bindData(mData[position]);
    }

    @Override
    public int getItemCount() {
        return mData.length;
    }

    /**
     * Replaces the array reference only; the list shows the new rows after the adapter is notified
     * of the change.
     */
    public void setData(PayTypeResult.Data.Rows[] data) {
        mData = data;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mAgePayTv;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mAgePayTv = itemView.findViewById(ResourcesUtil.getIdId(itemView.getContext(), "agePayTv"));
        }

        public void bindData(PayTypeResult.Data.Rows rows) {
            // For example, column1 "A" and column2 "B" give "A：B".
            mAgePayTv.setText(String.format("%s：%s", rows.getColumn1(), rows.getColumn2()));
        }
    }
}
