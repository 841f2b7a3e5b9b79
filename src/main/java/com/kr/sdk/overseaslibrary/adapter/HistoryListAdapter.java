/*
 * Backs a list of saved accounts with one row per SdkUser, showing an avatar chosen by login type,
 * a display name and a delete button. Rows are recycled through a ViewHolder stored in the view's
 * tag. Tapping delete opens a DeleteHistoryAccountDialog for that account's id and passes it the
 * popup window given through setHistoryPopWindow.
 */
package com.kr.sdk.overseaslibrary.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.kr.libcommon.tools.ResourcesUtil;
import com.kr.libcommon.view.adapter.CommonAdapter;
import com.kr.sdk.entity.SdkUser;
import com.kr.sdk.overseaslibrary.dialog.DeleteHistoryAccountDialog;
import com.kr.sdk.tools.AvatarHelper;
import com.kr.sdk.tools.UsernameUtil;

import java.util.List;

public class HistoryListAdapter extends CommonAdapter {

    private final List<SdkUser> mSdkUsers;
    /**
     * Passed to each delete dialog; it is null until setHistoryPopWindow is called.
     */
    private PopupWindow mHistoryPopWindow;

    public HistoryListAdapter(List<SdkUser> sdkUserList) {
        mSdkUsers = sdkUserList;
    }

    @Override
    public int getCount() {
        if (mSdkUsers == null) {
            return 0;
        }
        return mSdkUsers.size();
    }

    @Override
    public Object getItem(int i) {
        return mSdkUsers.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View setViews(int position, View convertView, ViewGroup parent) {
        Context context = parent.getContext();
        final SdkUser sdkUser = mSdkUsers.get(position);
        ViewHolder holder;
        // A new row is inflated and its views are looked up once; a recycled row reuses the holder
        // from its tag and skips findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(ResourcesUtil.getLayoutId(context, "kr_item_login_history_account"), null);

            ImageView iv_head = convertView.findViewById(ResourcesUtil.getIdId(context, "iv_head"));
            TextView tv_user_name = convertView.findViewById(ResourcesUtil.getIdId(context, "tv_user_name"));
            ImageView img_delete = convertView.findViewById(ResourcesUtil.getIdId(context, "img_delete"));

            holder.iv_head = iv_head;
            holder.tv_user_name = tv_user_name;
            holder.iv_img_delete = img_delete;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }



        // Avatar and name are set on every bind, so a recycled row shows the account at its
        // current position.
        AvatarHelper.setLoginAvatar(holder.iv_head, sdkUser.loginType);
        String showName = UsernameUtil.getUsernameForShow(sdkUser);
        holder.tv_user_name.setText(showName);

        final ImageView img_delete = holder.iv_img_delete;
        // The lambda reads mHistoryPopWindow at click time, so a window set after the row was
        // bound is still passed on; the account id comes from the captured sdkUser.
        img_delete.setOnClickListener(v -> {
            new DeleteHistoryAccountDialog(v.getContext())
                    .setPUid(sdkUser.idStr)
                    .setPopupWindow(mHistoryPopWindow)
                    .show();
        });
        return convertView;
    }

    /**
     * Set this before any delete tap so the dialog receives the window rather than null.
     */
    public void setHistoryPopWindow(PopupWindow historyPopWindow) {
        mHistoryPopWindow = historyPopWindow;
    }


    public static class ViewHolder {
        public ImageView iv_head;
        public TextView tv_user_name;
        public ImageView iv_img_delete;
    }
}
