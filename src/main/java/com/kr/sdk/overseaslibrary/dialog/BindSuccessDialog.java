/*
 * Shows that binding succeeded and, once dismissed, hands the logged-in account on to the
 * real-name step. showSuccessDialog posts the stack registration and show to the handler from
 * getMainHandler, so it can be called from any thread. Either button closes the dialog and
 * releases the "BindDevice" focus count before the stored login result is read.
 */
package com.kr.sdk.overseaslibrary.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.kr.libcommon.dialog.KuroBaseDialog;
import com.kr.libcommon.manager.GameFocusManagerV2;
import com.kr.libcommon.tools.PixUtils;
import com.kr.libcommon.tools.ResourcesUtil;
import com.kr.libcommon.view.KrScrollView;
import com.kr.sdk.entity.LoginAccountResult;
import com.kr.sdk.tools.KRSDKManager;
import com.kr.sdk.tools.KuroLoginManger;

/**
 * 绑定游戏 游戏设备 成功提示
 * */
public class BindSuccessDialog extends KuroBaseDialog implements View.OnClickListener {
    private View closeBtn;
    private View btOk;
    private TextView titleTv;

    public void showSuccessDialog() {
        KRSDKManager.getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // addStack runs before show, in the same posted task, so registration and display
                // cannot interleave with other work on that thread.
                addStack();
                show();
            }
        });
    }

    public BindSuccessDialog(Context context) {
        super(context, ResourcesUtil.getStyleId(context, "kr_DialogTheme"));
    }

    @Override
    protected int getLayoutId() {
        return ResourcesUtil.getLayoutId(getContext(), "kr_dialog_bind_success");
    }

    @Override
    protected void initView() {
        titleTv = findViewById(ResourcesUtil.getIdId(getContext(), "titleTv"));
        //绑定游戏成功
        titleTv.setText(ResourcesUtil.getString(getContext(), "kr_binding_title"));
        closeBtn = findViewById(ResourcesUtil.getIdId(getContext(), "iv_close"));
        closeBtn.setOnClickListener(this);

        btOk = findViewById(ResourcesUtil.getIdId(getContext(), "bt_ok"));
        btOk.setOnClickListener(this);

        //解决UI中适配的大字体 在一些小屏手机的文件纬度（height）超过真实手机高度
        //限制内容高度为UI给出的height
        KrScrollView scrollView = findViewByIdRes("scrollView");
        // 177 dp in pixels caps the scroll area, so long text scrolls on short screens instead of
        // overflowing them.
        int maxHeight = PixUtils.dp2px(177);
        scrollView.setMaxHeight(maxHeight);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        if (v == btOk || v == closeBtn) {
            // The focus count is released even when the login result or its data is missing. In
            // that case only the real-name step is skipped.
            closeDialog();
            GameFocusManagerV2.getInstance().decreaseBizCount("BindDevice");

            LoginAccountResult loginAccountResult = KRSDKManager.getInstance().getLoginAccountResult();
            if(loginAccountResult == null) {
                return;
            }
            LoginAccountResult.DataDTO data = loginAccountResult.getData();
            if(data == null) {
                return;
            }

            // Reached only when both the stored login result and its data are non-null.
            KuroLoginManger.doRealName(data);
        }
    }

}
