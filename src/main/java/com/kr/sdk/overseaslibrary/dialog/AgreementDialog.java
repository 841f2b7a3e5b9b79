/*
 * Shows the terms and privacy consent dialog before SDK use. The static creator stores the Europe
 * flag and then shows the dialog. initData pulls the terms and privacy URLs from ProtocolManager,
 * and initView reveals only the rows whose URL was found and hides the Europe checkbox for other
 * users. After the first layout, the buttons are re-anchored under the text when nothing needs
 * scrolling. Agreeing persists consent and the Europe privacy choice, starts device-ID setup,
 * reports events, dismisses the dialog and then notifies the registered protocol listener.
 * Cancelling shows a rejection tip and leaves this dialog open.
 */
package com.kr.sdk.overseaslibrary.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.kr.libcommon.dialog.KuroBaseDialog;
import com.kr.libcommon.listener.IProtocolListener;
import com.kr.libcommon.tools.CommonUtils;
import com.kr.libcommon.tools.DeviceUtil;
import com.kr.libcommon.tools.EventsReportedUtil;
import com.kr.libcommon.tools.OpenKrWebViewUtil;
import com.kr.libcommon.tools.ResourcesUtil;
import com.kr.libcommon.tools.SpUtils;
import com.kr.sdk.constans.Constants;
import com.kr.sdk.overseaslibrary.dialog.warning.WarningDialogCreator;
import com.kr.sdk.tools.EuropePrivacyHelper;
import com.kr.sdk.tools.KRSDKManager;
import com.kr.sdk.tools.ProtocolManager;
import com.kr.sdk.video.VideoUtils;

import java.util.List;

public class AgreementDialog extends KuroBaseDialog implements View.OnClickListener {

    /**
     * Defaults to the Europe layout (checkbox shown) unless setEuropeUser(false) is called before
     * the view is built.
     */
    private boolean mIsEuropeUser = true;

    private RelativeLayout mRlTems, mRlPrivacy;

    private CheckBox mEuropeTipsCheckBox;

    private TextView mTvCancel, mTvAgree;

    /**
     * These are resource ids resolved at runtime in initView. onClick compares clicked view ids
     * against them.
     */
    private int rl_terms, rl_privacy, tv_cancel, tv_agree;

    private ScrollView mScrollView;

    private View mBtnContainer;

    /**
     * Both URLs stay empty when the protocol list is empty or the entry fails
     * CommonUtils.isValidUrl. An empty URL keeps its row out of view in initView.
     */
    private String serviceUserUrl = "";
    private String servicePrivacyPolicyUrl = "";
    private String terms_of_service_user, terms_of_service_privacy_policy;

    public AgreementDialog(Context context) {
        super(context, ResourcesUtil.getStyleId(context, "kr_DialogTheme"));
    }

    public static Dialog showAgreementAffirmDialog(Context context, boolean isEuropeUser) {
        AgreementDialog dialog = new AgreementDialog(context);
        // The flag is stored before show, because initView reads it to decide whether the checkbox
        // is visible.
        dialog.setEuropeUser(isEuropeUser);
        dialog.show();
        // The show event carries "1" for a Europe user and "0" otherwise.
        String europeTip = isEuropeUser ? "1" : "0";
        EventsReportedUtil.getInstance().agreement_show(europeTip);
        return dialog;
    }

    @Override
    protected int getLayoutId() {
        return ResourcesUtil.getLayoutId(getContext(), "kuro_dialog_agreement_affirm");
    }

    @Override
    protected void initData() {
        setProtocols();

        // The row titles are read from string resources. They are passed as titles when a row
        // opens its web view.
        int termsOfServiceUser_id = ResourcesUtil.getStringId(getContext(), "kr_terms_of_service_user");
        terms_of_service_user = ResourcesUtil.getString(getContext(), termsOfServiceUser_id);


        int privacyPolicy_id = ResourcesUtil.getStringId(getContext(), "kr_terms_of_service_privacy_policy");
        terms_of_service_privacy_policy = ResourcesUtil.getString(getContext(), privacyPolicy_id);
    }

    @Override
    protected void initView() {
        rl_terms = ResourcesUtil.getIdId(getContext(), "rl_terms");
        rl_privacy = ResourcesUtil.getIdId(getContext(), "rl_privacy");
        tv_cancel = ResourcesUtil.getIdId(getContext(), "tv_cancel");
        tv_agree = ResourcesUtil.getIdId(getContext(), "tv_agree");
        mScrollView= (ScrollView) findViewByIdRes("scrollView");
        mBtnContainer = findViewByIdRes("btnContainer");
        mRlTems = findViewById(rl_terms);
        // Rows become visible only for a non-empty URL. Otherwise they keep the visibility set in
        // the layout.
        if(!TextUtils.isEmpty(serviceUserUrl)) {
            mRlTems.setVisibility(View.VISIBLE);
        }
        mRlPrivacy = findViewById(rl_privacy);
        if(!TextUtils.isEmpty(servicePrivacyPolicyUrl)) {
            mRlPrivacy.setVisibility(View.VISIBLE);
        }
        mTvCancel = findViewById(tv_cancel);
        mTvAgree = findViewById(tv_agree);
        mEuropeTipsCheckBox = (CheckBox) findViewByIdRes("europeTipsCheckBox");
        if(!mIsEuropeUser) {
            mEuropeTipsCheckBox.setVisibility(View.GONE);
        }
        mRlTems.setOnClickListener(this);
        mRlPrivacy.setOnClickListener(this);
        mTvCancel.setOnClickListener(this);
        mTvAgree.setOnClickListener(this);

        // The listener removes itself on its first call, so the re-anchoring check runs once,
        // after real heights are known.
        mScrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                mScrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // When the text overflows, the layout from the XML is kept, with the buttons
                // pinned to the bottom and the scroll view above them.
                if(canScroll()) {
                    return;
                }
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)
                        mBtnContainer.getLayoutParams();

                // 移除已有的规则
                params.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                // When the text fits, the buttons follow the scroll view directly instead of
                // sitting at the parent's bottom edge. The scroll view drops its ABOVE rule, so
                // only the container's BELOW rule ties the two views together.
                params.addRule(RelativeLayout.BELOW, mScrollView.getId());
                mBtnContainer.setLayoutParams(params);

                RelativeLayout.LayoutParams scrollParams = (RelativeLayout.LayoutParams)
                        mScrollView.getLayoutParams();
                scrollParams.removeRule(RelativeLayout.ABOVE);
                mScrollView.setLayoutParams(scrollParams);

            }

        });
    }

    private void setProtocols() {
        List<String> protocols = ProtocolManager.getInitProtocols();
        // With no protocols, both URLs keep their empty defaults.
        if(protocols.isEmpty()) {
            return;
        }
        // Index 0 is taken as the terms URL and index 1 as the privacy URL, each checked on its
        // own. For example, a one-element list with a valid URL fills only serviceUserUrl.
        if(CommonUtils.isValidUrl(protocols.get(0))) {
            serviceUserUrl = protocols.get(0);
        }
        if(protocols.size() > 1 && CommonUtils.isValidUrl(protocols.get(1))) {
            servicePrivacyPolicyUrl = protocols.get(1);
        }

    }

    @Override
    public void onClick(View v) {
        // Both rows play the same raw video before opening their URL in the agreement web view.
        if (v.getId() == rl_terms) {
            int rawId=ResourcesUtil.getRawId(getContext(), "video_f");
            VideoUtils.playVideo(getContext(),rawId);
            OpenKrWebViewUtil.openAgreementNormalKrWebView(getContext(), serviceUserUrl, terms_of_service_user);
        }
        else if(v.getId() == rl_privacy) {
            int rawId=ResourcesUtil.getRawId(getContext(), "video_f");
            VideoUtils.playVideo(getContext(),rawId);
            OpenKrWebViewUtil.openAgreementNormalKrWebView(getContext(), servicePrivacyPolicyUrl, terms_of_service_privacy_policy);
        }
        else if(v.getId() == tv_cancel) {
            // The rejection tip is shown and its video plays, but this dialog stays open
            // underneath.
            showAgreementRejectTipsDialog();
            int rawId=ResourcesUtil.getRawId(getContext(), "video_b");
            VideoUtils.playVideo(getContext(),rawId);
        }
        else if(v.getId() == tv_agree) {
            onAgreeBtnClick();
        }
    }

    private void onAgreeBtnClick() {
        int rawId=ResourcesUtil.getRawId(getContext(), "video_g");
        VideoUtils.playVideo(getContext(),rawId);
        // Consent is persisted before any other step, under the V2 agree key.
        SpUtils.putValue(Constants.getAgreeProtocolKeyV2(), true);
        EuropePrivacyHelper.updateIsEuropeUser(mIsEuropeUser);
        String europeTipsTag = "0";

        // For a non-Europe user, EuropePrivacyHelper is told true, while the event reports
        // isEuropePrivacyAgree as false with tag "0".
        boolean isEuropePrivacyAgree = false;
        if (mIsEuropeUser) {
            isEuropePrivacyAgree = mEuropeTipsCheckBox.isChecked();
            EuropePrivacyHelper.updateEuropePrivacyAgree(isEuropePrivacyAgree);
            europeTipsTag = "1";
        } else {
            EuropePrivacyHelper.updateEuropePrivacyAgree(true);
        }
        // Device-ID initialisation starts only after consent has been stored.
        DeviceUtil.initDeviceIDAsync();

        EventsReportedUtil.getInstance().agreement_agree(europeTipsTag, isEuropePrivacyAgree);
        // Any events cached before consent are flushed now that agreement has been reported.
        EventsReportedUtil.getInstance().tryReportCacheEvent();

        // The dialog is dismissed first. The listener is then read and called under the lock held
        // by KRSDKManager, so a missing listener means nothing is notified.
        dismiss();
        synchronized (KRSDKManager.getInstance().getProtocolListenerLock()) {
           IProtocolListener protocolListener = KRSDKManager.getInstance().getProtocolListener();
           if (protocolListener != null) {
               protocolListener.onAgree();
           }
        }
    }

    private void showAgreementRejectTipsDialog() {
        // The tip text comes from the "kr_protocol_age_tips" resource and is passed to the shared
        // reject-tips dialog.
        String tips_age = ResourcesUtil.getString(getContext(), "kr_protocol_age_tips");
        WarningDialogCreator.showAgreementRejectTipsDialog(getContext(), tips_age);
    }

    public void setEuropeUser(boolean isEuropeUser) {
        mIsEuropeUser = isEuropeUser;
    }

    /**
     * Returns true only when the first child is taller than the scroll view. With no child, or
     * equal heights, it returns false.
     */
    public boolean canScroll() {
        boolean canScroll;
        View mChildView = mScrollView.getChildAt(0);
        if (mChildView != null) {
            int mChildHeight = mChildView.getHeight();
            int mScrollViewHeight = mScrollView.getHeight();
            canScroll =  mScrollViewHeight < mChildHeight;
        } else {
            canScroll = false;
        }
        return canScroll;

    }
}
