/*
 * Shows a quick-login dialog that lists the third-party login methods enabled in the SDK's init
 * result as labels in a two-column grid. The static show method reports a click event, pushes the
 * dialog onto the ViewStack and shows it. initView resolves view ids by resource name, wires the
 * close and back buttons, attaches the adapter and then fills its label list from the init result.
 * onClick compares clicked ids with the ids resolved in initView, so initView must run before any
 * click is handled.
 */
package com.kr.sdk.overseaslibrary.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kr.libcommon.dialog.KuroBaseDialog;
import com.kr.libcommon.dialog.ViewStack;
import com.kr.libcommon.manager.GameFocusManagerV2;
import com.kr.libcommon.tools.EventsReportedUtil;
import com.kr.libcommon.tools.PixUtils;
import com.kr.libcommon.tools.ResourcesUtil;
import com.kr.sdk.entity.InitResult;
import com.kr.sdk.newwork.SDKHttpApi;
import com.kr.sdk.overseaslibrary.adapter.FastLoginAdapter;
import com.kr.sdk.overseaslibrary.recycleview.GridSpaceItemDecoration;
import com.kr.sdk.tools.KuroLoginManger;
import com.kr.sdk.video.VideoUtils;

import java.util.ArrayList;
import java.util.List;

public class KuroFastLoginDialog extends KuroBaseDialog implements View.OnClickListener {
    /**
     * The dialog is added to the ViewStack before it is shown; initView later asks
     * ViewStack.canGoBack about this dialog to decide whether the back button appears.
     */
    public static KuroFastLoginDialog showKuroFastLoginDialog(Context context) {
        EventsReportedUtil.getInstance().account_login_click();
        KuroFastLoginDialog kuroFastLoginDialog = new KuroFastLoginDialog(context);
        kuroFastLoginDialog.addStack();
        kuroFastLoginDialog.show();
        return kuroFastLoginDialog;
    }

    /**
     * Resource ids looked up by name in initView and compared with the clicked view's id in
     * onClick.
     */
    private int iv_close;
    private int recyclerView;
    private ImageView mIvClose;
    private View mBackBtn;
    private RecyclerView mRecyclerView;
    private InitResult.DataBean.ThirdLoginBean mThirdLoginBean;

    public KuroFastLoginDialog(Context context) {
        super(context, ResourcesUtil.getStyleId(context, "kr_DialogTheme"));

    }

    @Override
    protected int getLayoutId() {
        return ResourcesUtil.getLayoutId(getContext(), "kuro_dialog_fast_login");
    }

    @Override
    protected void initView() {
        iv_close = ResourcesUtil.getIdId(getContext(), "iv_close");
        recyclerView = ResourcesUtil.getIdId(getContext(), "recyclerView");

        mIvClose = findViewById(iv_close);
        mBackBtn = findViewByIdRes("iv_goback");
        // The back button gets a click listener only when there is a previous entry to return to;
        // otherwise it is hidden and never receives clicks.
        if (ViewStack.canGoBack(this)) {
            mBackBtn.setVisibility(View.VISIBLE);
            mBackBtn.setOnClickListener(this);
        } else {
            mBackBtn.setVisibility(View.GONE);
        }

        mRecyclerView = findViewById(recyclerView);
        mIvClose.setOnClickListener(this);

        // This list is handed to the adapter while empty, and the labels are added to this same
        // list object further down.
        List<String> mDatas = new ArrayList<>();
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mActivity, 2);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        GridSpaceItemDecoration gridSpaceItemDecoration = new GridSpaceItemDecoration(2, PixUtils.dp2px(8), PixUtils.dp2px(24));
        mRecyclerView.addItemDecoration(gridSpaceItemDecoration);
        mRecyclerView.setAdapter(new FastLoginAdapter(mActivity, mDatas, this));

        // Each level of the init result is null-checked in turn; if any is missing,
        // mThirdLoginBean stays null and the grid keeps an empty list.
        if (SDKHttpApi.getInstance().getInitResult() != null && SDKHttpApi.getInstance().getInitResult().data != null && SDKHttpApi.getInstance().getInitResult().data.thirdLogin != null) {
            mThirdLoginBean = SDKHttpApi.getInstance().getInitResult().data.thirdLogin;
        }
        if (mThirdLoginBean == null)
            return;

        // Each method is added only when its entry exists and its enabled flag equals
        // InitResult.ENABLE, so a missing entry counts as disabled. The order here sets the grid
        // order; for example, with Google, Line and Guest enabled the list is ["Google", "Line",
        // "Guest"].
        if (mThirdLoginBean.preambleCodeLogin != null && mThirdLoginBean.preambleCodeLogin.enabled == InitResult.ENABLE) {
            mDatas.add("Transfercode");
        }
        if (mThirdLoginBean.googleLogin != null && mThirdLoginBean.googleLogin.enabled == InitResult.ENABLE) {
            mDatas.add("Google");
        }
        if (mThirdLoginBean.fbLogin != null && mThirdLoginBean.fbLogin.enabled == InitResult.ENABLE) {
            mDatas.add("Facebook");
        }
        if (mThirdLoginBean.twitterLogin != null && mThirdLoginBean.twitterLogin.enabled == InitResult.ENABLE) {
            mDatas.add("Twitter");
        }
        if (mThirdLoginBean.lineLogin != null && mThirdLoginBean.lineLogin.enabled == InitResult.ENABLE) {
            mDatas.add("Line");
        }
        if (mThirdLoginBean.naverLogin != null && mThirdLoginBean.naverLogin.enabled == InitResult.ENABLE) {
            mDatas.add("Naver");
        }
        if (mThirdLoginBean.tourist != null && mThirdLoginBean.tourist.enabled == InitResult.ENABLE) {
            mDatas.add("Guest");
        }
        if (mThirdLoginBean.pgsLogin != null && mThirdLoginBean.pgsLogin.enabled == InitResult.ENABLE) {
            mDatas.add("Google Play Games");
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == iv_close) {
            // Closing plays the "video_b" clip, dismisses the dialog and reports the login as
            // cancelled.
            VideoUtils.playVideo(mActivity, ResourcesUtil.getRawId(getContext(),"video_b"));
            closeDialog();
            KuroLoginManger.onLoginCancel();
        } else if (v.getId() == mBackBtn.getId()) {
            VideoUtils.playVideo(mActivity, ResourcesUtil.getRawId(getContext(),"video_b"));
            // Returns to the previous dialog on the ViewStack; the "Login" business count is
            // lowered only when the callback reports no horizontal animation.
            ViewStack.showPrevious(new ViewStack.ShowPreviousCallback() {
                @Override
                public void onCallback(boolean isHorizontalAnimation) {
                    if (isHorizontalAnimation){
                        return;
                    }
                    GameFocusManagerV2.getInstance().decreaseBizCount("Login");
                }
            });
        }
    }
}
