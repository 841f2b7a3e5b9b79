/*
 * Shows one icon per third-party login type in a RecyclerView and reports the tapped type to a
 * listener. The data list holds integer type codes. onBindViewHolder maps each code to a drawable
 * looked up by name, and a click hands the same code to the OnItemClickListener that the owning
 * dialog sets through setOnItemClickListener.
 */
package com.kr.sdk.overseaslibrary.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.kr.libcommon.manager.FontHelper;
import com.kr.libcommon.tools.ResourcesUtil;
import com.kr.sdk.constans.Constants;
import com.kr.sdk.overseaslibrary.dialog.KuroLoginDialog;

import java.util.List;

public class EmailLoginDialogFastLoginAdapter extends RecyclerView.Adapter<EmailLoginDialogFastLoginAdapter.ViewHolder> {

    /**
     * Holds type codes, including KuroLoginDialog.TYPE_FLAG_MORE_BTN for the "more" entry; the
     * list passed in is kept by reference.
     */
    private final List<Integer> mDataList;

    private OnItemClickListener mItemClickListener;

    public EmailLoginDialogFastLoginAdapter(List<Integer> dataList) {
        mDataList = dataList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        // The layout is resolved by name at runtime through ResourcesUtil.
        int layoutId = ResourcesUtil.getLayoutId(context, "kr_item_email_login_fast_login");
        // Inflated with no parent, so the layout_ attributes on the item's root are not applied.
        View itemView = inflater.inflate(layoutId, null);
        FontHelper.applyFont(itemView);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // A null or empty list binds nothing; getItemCount already reports 0 in that case.
        if (mDataList == null || mDataList.isEmpty()) {
            return;
        }

        Integer thirdType = mDataList.get(position);
        // A null entry is skipped without setting an icon or a click listener.
        if (thirdType == null) {
            return;
        }
        Context context = holder.iconIv.getContext();

        // Each code is compared with every constant in turn; a code that matches none sets no icon
        // but still gets a click listener.
        if ( thirdType == Constants.UserType.USER_TYPE_GOOGLE) {
            holder.iconIv.setImageResource(ResourcesUtil.getDrawableId(context, "kuro_icon_login_google"));
        }

        if ( thirdType == Constants.UserType.USER_TYPE_FACEBOOK) {
            holder.iconIv.setImageResource(ResourcesUtil.getDrawableId(context, "kuro_icon_login_facebook"));
        }
        if ( thirdType == Constants.UserType.USER_TYPE_TWITTER) {
            holder.iconIv.setImageResource(ResourcesUtil.getDrawableId(context, "kuro_icon_login_twitter"));
        }

        if ( thirdType == Constants.UserType.USER_TYPE_LINE) {
            holder.iconIv.setImageResource(ResourcesUtil.getDrawableId(context, "kuro_icon_login_line"));
        }

        if ( thirdType == Constants.UserType.USER_TYPE_NAVER) {
            holder.iconIv.setImageResource(ResourcesUtil.getDrawableId(context, "kuro_icon_login_naver"));
        }

        if ( thirdType == Constants.UserType.USER_TYPE_GUEST) {
            holder.iconIv.setImageResource(ResourcesUtil.getDrawableId(context, "kuro_icon_login_guest"));
        }
        if ( thirdType == Constants.UserType.USER_TYPE_PREAMBLE_CODE) {
            holder.iconIv.setImageResource(ResourcesUtil.getDrawableId(context, "kuro_icon_login_preamble_code"));
        }
        if ( thirdType == Constants.UserType.USER_TYPE_PGS) {
            holder.iconIv.setImageResource(ResourcesUtil.getDrawableId(context, "kuro_icon_login_pgs"));
        }

        // The "more" flag shares the code space with the login types, so it is bound and clicked
        // the same way.
        if ( thirdType == KuroLoginDialog.TYPE_FLAG_MORE_BTN) {
            holder.iconIv.setImageResource(ResourcesUtil.getDrawableId(context, "kuro_icon_login_more"));
        }


        // The listener field is read at click time, so a listener set after binding still receives
        // clicks.
        holder.itemView.setOnClickListener(v -> onHandleClick(thirdType));
    }

    /**
     * A click with no listener set is ignored.
     */
    private void onHandleClick(int thirdType) {
        if (mItemClickListener != null) {
            mItemClickListener.onItemClick(thirdType);
        }
    }

    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }


    static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView iconIv;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            Context context = itemView.getContext();
            // The view id is resolved by name on the item's own context.
            iconIv = itemView.findViewById(ResourcesUtil.getIdId(context, "iconIv"));
        }
    }

    public interface OnItemClickListener {
        /**
         * 条目点击事件
         *
         * @param thirdType  第三方登录类型
         */
        void onItemClick(int thirdType);
    }
}
