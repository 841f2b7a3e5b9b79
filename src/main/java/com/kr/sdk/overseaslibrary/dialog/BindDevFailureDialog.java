/*
 * Shows the notice that binding the game device failed and, once the player acknowledges it,
 * forces a logout and restarts login. Callers set the title, status and tips through the setters
 * before the views are built, because initView reads those fields only once. An empty status or
 * tips value keeps the layout's own text, while an empty title falls back to the kr_binding_title
 * string. The OK and close buttons share one handler, which clears the dialog stack, logs out,
 * releases the "BindDevice" focus count and reopens login on the game activity.
 */
package com.kr.sdk.overseaslibrary.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.kr.libcommon.dialog.KuroBaseDialog;
import com.kr.libcommon.dialog.ViewStack;
import com.kr.libcommon.manager.GameFocusManagerV2;
import com.kr.libcommon.tools.PixUtils;
import com.kr.libcommon.tools.PluginUtils;
import com.kr.libcommon.tools.ResourcesUtil;
import com.kr.libcommon.view.KrScrollView;
import com.kr.sdk.overseaslibrary.SDKLogin;
import com.kr.sdk.tools.KRSDKManager;

/**
 * 绑定游戏设备 失败提示
 * */
public class BindDevFailureDialog extends KuroBaseDialog implements View.OnClickListener {
    private String title;
    private String status;
    private String tips;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTips() {
        return tips;
    }

    /**
     * Unlike setTitle and setStatus, this setter returns the dialog, so it can be chained.
     */
    public BindDevFailureDialog setTips(String tips) {
        this.tips = tips;
        return this;
    }

    private View closeBtn;
    private View okBtn;

    public BindDevFailureDialog(Context context) {
        super(context, ResourcesUtil.getStyleId(context, "kr_DialogTheme"));
    }

    @Override
    protected int getLayoutId() {
        return ResourcesUtil.getLayoutId(getContext(), "kr_dialog_dev_bind_failure");
    }

    @Override
    protected void initView() {
        TextView titleTv = findViewById(ResourcesUtil.getIdId(getContext(), "titleTv"));
        if (TextUtils.isEmpty(title)) {
            title = ResourcesUtil.getString(getContext(), "kr_binding_title");
        }
        titleTv.setText(title);
        closeBtn = findViewById(ResourcesUtil.getIdId(getContext(), "iv_close"));
        closeBtn.setOnClickListener(this);
        // 绑定失败提示
        TextView descTv = findViewById(ResourcesUtil.getIdId(getContext(), "descTv"));
        if(!TextUtils.isEmpty(tips)) {
            descTv.setText(tips);
        }

        TextView tv_status = findViewById(ResourcesUtil.getIdId(getContext(), "tv_status"));
        if(!TextUtils.isEmpty(status)) {
            tv_status.setText(status);
        }
        okBtn = findViewById(ResourcesUtil.getIdId(getContext(), "bt_ok"));
        okBtn.setOnClickListener(this);

        //解决UI中适配的大字体 在一些小屏手机的文件纬度（height）超过真实手机高度
        //限制内容高度为UI给出的height
        KrScrollView scrollView = findViewByIdRes("scrollView");
        // 177 dp is converted to pixels and used as the cap on the scroll area, so large fonts on
        // a short screen scroll instead of pushing the dialog past the screen height.
        int maxHeight = PixUtils.dp2px(177);
        scrollView.setMaxHeight(maxHeight);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        if (v == okBtn || v == closeBtn) {
            // With no game activity a click does nothing and the dialog stays open. Otherwise the
            // steps run in this order: dismiss every stacked dialog, log out, drop the
            // "BindDevice" count, then start a fresh login on that same activity.
            if(KRSDKManager.getInstance().getGameActivity() != null) {
                ViewStack.removeAll();
                PluginUtils.getInstance().forceLogout(KRSDKManager.getInstance().getGameActivity());
                GameFocusManagerV2.getInstance().decreaseBizCount("BindDevice");
                SDKLogin.getInstance().login(KRSDKManager.getInstance().getGameActivity());
            }
        }
    }
}
