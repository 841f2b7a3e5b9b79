/*
 * Lists third-party login entries by display name in a RecyclerView and starts the matching login
 * when one is tapped. Each string is both the title shown and the key that picks the icon in
 * onBindViewHolder and the action in onHandleClick, so both places must use the same exact
 * strings. An accepted tap passes a fast-click guard, plays a short video, reports a login-method
 * event, and then calls KuroLoginManger or opens a dialog. The owning KuroFastLoginDialog is
 * required; without it taps do nothing.
 */
package com.kr.sdk.overseaslibrary.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.kr.libcommon.api.KrImp;
import com.kr.libcommon.manager.FontHelper;
import com.kr.libcommon.tools.EventsReportedUtil;
import com.kr.libcommon.tools.FastClickChecker;
import com.kr.libcommon.tools.LogUtil;
import com.kr.libcommon.tools.ResourcesUtil;
import com.kr.sdk.feature.preamblecode.view.PreambleCodeDialog;
import com.kr.sdk.overseaslibrary.dialog.KuroFastLoginDialog;
import com.kr.sdk.tools.KuroLoginManger;
import com.kr.sdk.video.VideoUtils;

import java.util.List;

public class FastLoginAdapter extends RecyclerView.Adapter<FastLoginAdapter.ViewHolder> {
    private Activity mActivity;
    /**
     * Entries such as "Google" or "Google Play Games". Matching is exact and case-sensitive, so
     * "google" gets a title but no icon or click action.
     */
    private List<String> mList;

    /**
     * Used here only as a presence check and as the context for the transfer-code dialog.
     */
    private KuroFastLoginDialog mDialog;
    public FastLoginAdapter(Activity activity,List<String>list,KuroFastLoginDialog dialog){
        this.mActivity=activity;
        this.mList=list;
        mDialog=dialog;
    }

    @NonNull
    @Override
    public FastLoginAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mActivity).inflate(ResourcesUtil.getLayoutId(mActivity, "kr_item_fastlogin"), null);
        FontHelper.applyFont(view);
        return new FastLoginAdapter.ViewHolder(view);
    }

    /**
     * Ids equal the position; they matter only if the owner enables stable ids.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(@NonNull final FastLoginAdapter.ViewHolder holder, final int position) {
        if(mList == null || mList.isEmpty()) {
            return;
        }
        // The raw key string is shown as the title.
        holder.title.setText(mList.get(position));
        if(mList.get(position).equals("Google")){
            holder.icon.setBackgroundResource(ResourcesUtil.getDrawableId(mActivity,"kuro_icon_login_google"));
            holder.itemView.setOnClickListener(v -> onHandleClick("Google"));
        }
        if(mList.get(position).equals("Facebook")){
            holder.icon.setBackgroundResource(ResourcesUtil.getDrawableId(mActivity,"kuro_icon_login_facebook"));
            holder.itemView.setOnClickListener(v -> onHandleClick("Facebook"));
        }
        if(mList.get(position).equals("Twitter")){
            holder.icon.setBackgroundResource(ResourcesUtil.getDrawableId(mActivity,"kuro_icon_login_twitter"));
            holder.itemView.setOnClickListener(v -> onHandleClick("Twitter"));
        }
        if(mList.get(position).equals("Line")){
            holder.icon.setBackgroundResource(ResourcesUtil.getDrawableId(mActivity,"kuro_icon_login_line"));
            holder.itemView.setOnClickListener(v -> onHandleClick("Line"));
        }

        if(mList.get(position).equals("Naver")){
            holder.icon.setBackgroundResource(ResourcesUtil.getDrawableId(mActivity,"kuro_icon_login_naver"));
            holder.itemView.setOnClickListener(v -> onHandleClick("Naver"));
        }
        if(mList.get(position).equals("Guest")){
            holder.icon.setBackgroundResource(ResourcesUtil.getDrawableId(mActivity,"kuro_icon_login_guest"));
            holder.itemView.setOnClickListener(v -> onHandleClick("Guest"));
        }
        if(mList.get(position).equals("scancode")){
            // The scan entry's icon is looked up as a mipmap while the others are drawables, so
            // this resource must exist under mipmap.
            holder.icon.setBackgroundResource(ResourcesUtil.getMipmapId(mActivity,"kuro_icon_login_scan"));
            holder.itemView.setOnClickListener(v -> onHandleClick("scancode"));
        }
        if(mList.get(position).equals("Transfercode")){
            holder.icon.setBackgroundResource(ResourcesUtil.getDrawableId(mActivity,"kuro_icon_login_preamble_code"));
            holder.itemView.setOnClickListener(v -> onHandleClick("Transfercode"));
        }
        if(mList.get(position).equals("Google Play Games")){
            holder.icon.setBackgroundResource(ResourcesUtil.getDrawableId(mActivity,"kuro_icon_login_pgs"));
            holder.itemView.setOnClickListener(v -> onHandleClick("Google Play Games"));
        }
    }

    /**
     * An inner class, so it can resolve view ids through mActivity.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        ImageView icon;
        RelativeLayout item;
        public ViewHolder(View itemView) {
            super(itemView);
            // Lookup failures are logged instead of thrown, and the affected fields stay null.
            try {
                item=itemView.findViewById(ResourcesUtil.getIdId(mActivity,"btn_login_scan"));
                icon = itemView.findViewById(ResourcesUtil.getIdId(mActivity,"icon_login_scan"));
                title = (TextView)itemView.findViewById(ResourcesUtil.getIdId(mActivity,"tv_login_scan"));
            }catch (Exception e){
                LogUtil.e(e);
            }
        }
    }

    @Override
    public int getItemCount() {
        return null != mList ? mList.size() : 0;
    }


    /**
     * Order matters: a tap that FastClickChecker reports as fast under "KEY_THIRD_LOGIN" is
     * dropped first, then a missing dialog stops the flow, and only then does the video play. A
     * string that matches no branch still plays the video but starts no login.
     */
    private void onHandleClick(String value) {
        if(FastClickChecker.isFast("KEY_THIRD_LOGIN")) {
            return;
        }
        if(mDialog == null){
            return;
        }

        VideoUtils.playVideo(mActivity, ResourcesUtil.getRawId(mActivity, "video_f"));
        if(TextUtils.equals(value, "Transfercode")) {
            onPreambleCodeLogin();
        }else if (TextUtils.equals(value, "Google")){
            onGoogleLogin();
        }else if (TextUtils.equals(value, "Facebook")){
            onFaceBookLogin();
        }else if (TextUtils.equals(value, "Twitter")){
            onTwitterLogin();
        }else if (TextUtils.equals(value, "Line")){
            onLineLogin();
        }else if (TextUtils.equals(value, "Naver")){
            onNaverLogin();
        }else if (TextUtils.equals(value, "Guest")){
            onGuestLogin();
        }else if (TextUtils.equals(value, "scancode")){
            onScanCodeLogin();
        }else if (TextUtils.equals(value, "Google Play Games")){
            onPGSLogin();
        }


    }

    /**
     * Opens PreambleCodeDialog on the owning dialog's context rather than on mActivity.
     */
    private void onPreambleCodeLogin() {
        EventsReportedUtil.getInstance().login_method_click("21");
        PreambleCodeDialog.show(mDialog.getContext());
    }
    private void onScanCodeLogin() {
        EventsReportedUtil.getInstance().login_method_click("12");
        KrImp.getInstance().scanQRCode(mActivity);
    }

    /**
     * Each handler reports its own login-method code before starting its login.
     */
    private void onGuestLogin() {
        EventsReportedUtil.getInstance().login_method_click("3");
        // Guest login passes false, where the Naver, Line, Twitter, Facebook and Google logins
        // here pass true.
        KuroLoginManger.guestLogin(false);
    }

    private void onNaverLogin() {
        EventsReportedUtil.getInstance().login_method_click("20");
        KuroLoginManger.naverLogin(true);
    }

    private void onLineLogin() {
        EventsReportedUtil.getInstance().login_method_click("14");
        KuroLoginManger.lineLogin(mActivity, true);
    }

    private void onTwitterLogin() {
        EventsReportedUtil.getInstance().login_method_click("17");
        KuroLoginManger.twitterLogin(mActivity, true);
    }

    private void onFaceBookLogin() {
        EventsReportedUtil.getInstance().login_method_click("16");
        KuroLoginManger.facebookLogin(mActivity, true);
    }

    /**
     * Like the Play Games entry, this first checks availability; if the check fails, no event is
     * reported and no login starts.
     */
    private void onGoogleLogin() {
        if(KuroLoginManger.googleAvailableCheck(mActivity)) {
            EventsReportedUtil.getInstance().login_method_click("18");
            KuroLoginManger.googleLogin(mActivity, true);
        }
    }

    private void onPGSLogin() {
        if(KuroLoginManger.googleAvailableCheck(mActivity)) {
            EventsReportedUtil.getInstance().login_method_click("50");
            KuroLoginManger.pgsLogin();
        }
    }


}
