/*
 * Shows the login agreement consent dialog, with an "accept all" checkbox and up to two agreement
 * checkboxes, one for user terms and one for the privacy policy. setProtocols stores the agreement
 * URLs during initData, and setViews reads those fields, so initData must run before initView or
 * no agreement box is filled. The "accept all" box and the agreement boxes stay in step both ways:
 * setCheckAll pushes its state down, and checkNeedCheckAll recomputes it from the boxes. Agree
 * goes ahead only while "accept all" is checked. Close and refuse open a warning dialog whose
 * confirm reaches RejectListener, and analytics events are reported along the way.
 */
package com.kr.sdk.overseaslibrary.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.kr.libcommon.dialog.KuroBaseDialog;
import com.kr.libcommon.tools.CommonUtils;
import com.kr.libcommon.tools.EventsReportedUtil;
import com.kr.libcommon.tools.FastClickChecker;
import com.kr.libcommon.tools.OpenKrWebViewUtil;
import com.kr.libcommon.tools.ResourcesUtil;
import com.kr.libcommon.tools.SkinUtil;
import com.kr.libcommon.tools.ToastUitl;
import com.kr.libcommon.view.KrCheckBox;
import com.kr.sdk.entity.InitResult;
import com.kr.sdk.newwork.SDKHttpApi;
import com.kr.sdk.overseaslibrary.dialog.warning.WarningDialogCreator;
import com.kr.sdk.tools.ProtocolManager;
import com.kr.sdk.video.VideoUtils;

import java.util.ArrayList;
import java.util.List;

public class ProtocolAgeConfirmDialog extends KuroBaseDialog implements View.OnClickListener {

    private View btnClose;
    private RelativeLayout topBarContainer;
    private ScrollView scrollView;
    private KrCheckBox cbAcceptAll, cbAcceptServiceUser, cbAcceptServicePrivacyPolicy;
    private TextView tvRefuse, tvAgree;

    private AgreeListener agreeListener;
    private RejectListener rejectListener;

    /**
     * An empty string means no valid link was found, so that agreement's checkbox is never filled
     * or shown by setViews and is ignored by checkNeedCheckAll.
     */
    private String serviceUserUrl = "", servicePrivacyPolicyUrl = "";

    public ProtocolAgeConfirmDialog(Context context) {
        super(context, ResourcesUtil.getStyleId(context, "kr_DialogTheme"));
    }

    /**
     * Reports the show event after the dialog is already visible; callers set the listeners on the
     * returned dialog after it is shown.
     */
    public static ProtocolAgeConfirmDialog showProtocolAgeConfirmDialog(Context context){
        ProtocolAgeConfirmDialog dialog = new ProtocolAgeConfirmDialog(context);
        dialog.addStack();
        dialog.show();
        EventsReportedUtil.getInstance().loginAgreementShow();
        return dialog;
    }

    @Override
    protected int getLayoutId() {
        return ResourcesUtil.getLayoutId(getContext(), "kuro_dialog_protocol_age_confirm");
    }

    @Override
    protected void initData() {
        setProtocols();
    }

    /**
     * Index 0 is taken as the user terms and index 1 as the privacy policy, and an invalid URL
     * leaves its field empty; for a list of a valid URL followed by an invalid one, only the user
     * terms box gets a URL.
     */
    private void setProtocols(){
        List<String> protocolLinks = ProtocolManager.getLoginProtocols();
        if(!protocolLinks.isEmpty()){
            if(CommonUtils.isValidUrl(protocolLinks.get(0))){
                serviceUserUrl = protocolLinks.get(0);
            }
            if(protocolLinks.size() > 1 && CommonUtils.isValidUrl(protocolLinks.get(1))){
                servicePrivacyPolicyUrl = protocolLinks.get(1);
            }
        }
    }

    @Override
    protected void initView() {
        //设置标题
        TextView titleTv = findViewByIdRes("titleTv");
        titleTv.setText(ResourcesUtil.getString(getContext(), "kr_title_dialog_tips"));

        btnClose = findViewByIdRes("iv_close");
        btnClose.setOnClickListener(this);

        // Only the "default" skin gets a transparent top bar; other skins keep the layout's
        // background.
        if (SkinUtil.getSkinStyle().equals("default")) {
            topBarContainer = findViewByIdRes("topBar");
            topBarContainer.setBackgroundColor(Color.TRANSPARENT);
        }

        scrollView = findViewByIdRes("scrollView");
        cbAcceptAll = findViewByIdRes("cb_accept_all");
        cbAcceptServiceUser = findViewByIdRes("cb_accept_service_user");
        cbAcceptServicePrivacyPolicy = findViewByIdRes("cb_accept_privacy_policy");
        View btnContainer = findViewByIdRes("btnContainer");
        tvRefuse = findViewByIdRes("tv_refuse");
        tvAgree = findViewByIdRes("tv_agree");

        setViews();
        setListener();

        // canScroll compares measured heights, which are zero before layout, so the check is
        // posted to run later on the main thread.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> {
            // When the text fits, the buttons move from the parent's bottom to just below the
            // scroll view and its ABOVE rule is dropped, so the buttons follow the text instead of
            // leaving a gap.
            if(!canScroll()){
                RelativeLayout.LayoutParams btnContainerLp = (RelativeLayout.LayoutParams) btnContainer.getLayoutParams();
                btnContainerLp.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                btnContainerLp.addRule(RelativeLayout.BELOW, scrollView.getId());
                btnContainer.setLayoutParams(btnContainerLp);

                RelativeLayout.LayoutParams scrollViewLp = (RelativeLayout.LayoutParams) scrollView.getLayoutParams();
                scrollViewLp.removeRule(RelativeLayout.ABOVE);
                scrollView.setLayoutParams(scrollViewLp);
            }
        });
    }

    public void setViews() {
        InitResult.DataBean data = SDKHttpApi.getInstance().getInitResult().data;

        String acceptAll = ResourcesUtil.getString(getContext(), "kr_protocol_age_accept_all");
        cbAcceptAll.setText(acceptAll);
        cbAcceptAll.invalidate();

        // Both agreement boxes use the same "kr_protocol_age_accept" template with their own
        // title, and that title is also registered as the clickable link to the stored URL.
        if(!TextUtils.isEmpty(serviceUserUrl)) {
            String serviceUserTitle = ResourcesUtil.getString(getContext(), "kr_terms_of_service_user_for_login_flow");
            String acceptUserStrTemplate = ResourcesUtil.getString(getContext(), "kr_protocol_age_accept");
            String acceptUserStr = String.format(acceptUserStrTemplate, serviceUserTitle);
            List<KrCheckBox.ProtocolLink> serviceUserLinks = new ArrayList<>();
            serviceUserLinks.add(new KrCheckBox.ProtocolLink(serviceUserTitle, serviceUserUrl));
            cbAcceptServiceUser.setProtocolText(acceptUserStr, serviceUserLinks);
            cbAcceptServiceUser.setVisibility(View.VISIBLE);
        }
        if(!TextUtils.isEmpty(servicePrivacyPolicyUrl)) {
            String servicePrivacyPolicyTitle = ResourcesUtil.getString(getContext(), "kr_terms_of_service_privacy_policy_for_login_flow");
            String acceptPrivacyPolicyStrTemplate = ResourcesUtil.getString(getContext(), "kr_protocol_age_accept");
            String acceptPrivacyPolicyStr = String.format(acceptPrivacyPolicyStrTemplate, servicePrivacyPolicyTitle);
            List<KrCheckBox.ProtocolLink> servicePrivacyPolicyLinks = new ArrayList<>();
            servicePrivacyPolicyLinks.add(new KrCheckBox.ProtocolLink(servicePrivacyPolicyTitle, servicePrivacyPolicyUrl));
            cbAcceptServicePrivacyPolicy.setProtocolText(acceptPrivacyPolicyStr, servicePrivacyPolicyLinks);
            cbAcceptServicePrivacyPolicy.setVisibility(View.VISIBLE);
        }
    }

    private void setListener(){
        // A click on "accept all" reports the new state and then copies it to both agreement
        // boxes.
        cbAcceptAll.setCheckBoxClickListener((isChecked) -> {
            EventsReportedUtil.getInstance().protocolCheck(isChecked, EventsReportedUtil.PROTOCOL_CHECKBOX_LOGIN);
            setCheckAll(isChecked);
        });

        cbAcceptServiceUser.setOnProtocolClickListener(new KrCheckBox.OnProtocolClickListener() {
            @Override
            public void onProtocolClick(String key, String url) {
                // Clicking the linked title plays the "video_f" raw resource and opens the
                // agreement URL in a web view, keyed by the link title.
                VideoUtils.playVideo(getContext(),ResourcesUtil.getRawId(getContext(),"video_f"));
                OpenKrWebViewUtil.openAgreementNormalKrWebView(getContext(), url, key);
            }

            @Override
            public void onCheckBoxClick(boolean isChecked) {
                // Any change to this box may flip "accept all", so its state is recomputed.
                checkNeedCheckAll();
            }
        });

        cbAcceptServicePrivacyPolicy.setOnProtocolClickListener(new KrCheckBox.OnProtocolClickListener() {
            @Override
            public void onProtocolClick(String key, String url) {
                VideoUtils.playVideo(getContext(),ResourcesUtil.getRawId(getContext(),"video_f"));
                OpenKrWebViewUtil.openAgreementNormalKrWebView(getContext(), url, key);
            }

            @Override
            public void onCheckBoxClick(boolean isChecked) {
                checkNeedCheckAll();
            }
        });

        tvRefuse.setOnClickListener(this);
        tvAgree.setOnClickListener(this);
    }

    /**
     * Both boxes are set even when one is hidden for lack of a URL; checkNeedCheckAll ignores
     * hidden ones.
     */
    private void setCheckAll(boolean isChecked){
        if(isChecked) {
            cbAcceptServiceUser.setChecked(true);
            cbAcceptServicePrivacyPolicy.setChecked(true);
        }else{
            cbAcceptServiceUser.setChecked(false);
            cbAcceptServicePrivacyPolicy.setChecked(false);
        }
    }

    /**
     * Starts from true and clears it for any box that has a URL but is unchecked; with no privacy
     * URL and user terms checked the result is true, and with neither URL it stays true.
     */
    private void checkNeedCheckAll(){
        boolean isChecked = true;
        if(!TextUtils.isEmpty(serviceUserUrl) && !cbAcceptServiceUser.isChecked()){
            isChecked = false;
        }
        if(!TextUtils.isEmpty(servicePrivacyPolicyUrl) && !cbAcceptServicePrivacyPolicy.isChecked()){
            isChecked = false;
        }
        // The event is reported and "accept all" updated only when the value actually changes, so
        // repeated clicks that keep the same overall state report nothing.
        if(isChecked != cbAcceptAll.isChecked()) {
            EventsReportedUtil.getInstance().protocolCheck(isChecked, EventsReportedUtil.PROTOCOL_CHECKBOX_LOGIN);
            cbAcceptAll.setChecked(isChecked);
        }
    }

    @Override
    public void onClick(View v) {
        // Every button in this dialog shares one fast-click key, so a quick second tap on any of
        // them is dropped.
        if (FastClickChecker.isFast("KEY_BTN_PROTOCOL_AGE_CONFIRM_DIALOG")) return;

        // Close and refuse act alike: warning dialog first, then the "video_b" sound and the close
        // event.
        if(v == btnClose || v == tvRefuse){
            showRejectTipsDialog();
            VideoUtils.playVideo(getContext(),ResourcesUtil.getRawId(getContext(),"video_b"));
            EventsReportedUtil.getInstance().loginAgreementClose();
        }else if(v == tvAgree){
            // Agreement needs the "accept all" state; otherwise a toast asks the user to accept
            // and a false accept event is reported.
            if(cbAcceptAll.isChecked()){
                EventsReportedUtil.getInstance().loginAgreementAccept(true);
                if(agreeListener != null) agreeListener.onAgreeAll();
                dismiss();
            }else{
                EventsReportedUtil.getInstance().loginAgreementAccept(false);
                ToastUitl.showShort(ResourcesUtil.getString(getContext(), "kr_protocol_age_toast"));
            }
        }
    }

    private void showRejectTipsDialog(){
        String tips = ResourcesUtil.getString(getContext(), "kr_protocol_age_tips");
        // Confirming the warning runs showPrevious before notifying the reject listener.
        WarningDialogCreator.showProtocolAgeRejectTipsDialog(getContext(), tips, (view)->{
            showPrevious();
            if(rejectListener != null) rejectListener.onRejectAll();
        });
    }

    /**
     * True only when the first child is taller than the scroll view; an empty scroll view counts
     * as not scrollable.
     */
    public boolean canScroll() {
        View child = scrollView.getChildAt(0);
        if (child != null) {
            int childHeight = child.getHeight();
            return scrollView.getHeight() < childHeight;
        }
        return false;
    }

    public void setAgreeListener(AgreeListener agreeListener) {
        this.agreeListener = agreeListener;
    }

    public void setRejectListener(RejectListener rejectListener) {
        this.rejectListener = rejectListener;
    }

    public interface AgreeListener{
        void onAgreeAll();
    }

    public interface RejectListener{
        void onRejectAll();
    }
}
