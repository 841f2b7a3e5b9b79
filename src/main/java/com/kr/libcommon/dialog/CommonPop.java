/*
 * Abstract base for SDK popups. A subclass supplies a layout ID and a parent FrameLayout, which
 * the constructor inflates, and showDialog wraps the inflated view in an ActivityPop. On show, the
 * display density is switched to the device default, fonts are applied, and then initView and
 * initData run. On dismiss, the original density is restored, the external dismiss listener is
 * called and any loading dialog is closed. The class also provides a loading dialog, toasts and
 * click forwarding to an optional listener.
 */
package com.kr.libcommon.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.kr.libcommon.manager.FontHelper;
import com.kr.libcommon.pop.ActivityPop;
import com.kr.libcommon.pop.BaseViewShow;
import com.kr.libcommon.pop.IActivity;
import com.kr.libcommon.pop.style.CenterScareStyle;
import com.kr.libcommon.tools.ContextUtil;
import com.kr.libcommon.tools.DensityDpiUtil;
import com.kr.libcommon.view.LoadingDialog;

public abstract class CommonPop implements View.OnClickListener, IActivity {
    public String TAG = "";
    protected final Context context;
    protected final DisplayMetrics displayMetrics;
    public final Activity mActivity;
    protected View.OnClickListener onClickListener;

    private final ViewGroup mainView;
    private BaseViewShow baseViewShow;
    private DialogInterface.OnDismissListener lastDismissListener;
    private final LoadingDialog loadingDialog;
    /**
     * ERROR_CODE means no density was saved, so onDismiss has nothing to restore.
     */
    private int mOriginDensity = DensityDpiUtil.ERROR_CODE;

    public CommonPop(Context context) {
        this.context = context;
        mActivity = ContextUtil.getActivityFromContext(context);
        this.displayMetrics = context.getResources().getDisplayMetrics();
        this.loadingDialog = new LoadingDialog(context);
        // getLayoutId and viewLayout are called from this constructor before subclass fields are
        // initialized, so their implementations must not depend on subclass instance state; the
        // parent is not attached.
        mainView = (ViewGroup) LayoutInflater.from(context).inflate(getLayoutId(), viewLayout(), false);
    }

    public CommonPop setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
        return this;
    }

    protected <T extends View> T findViewById(int id) {
        return mainView.findViewById(id);
    }

    /**
     * Saves the current densityDpi and switches to the default only when the default is not
     * higher. For example, current 480 and default 420 switches to 420 and later restores 480,
     * while current 400 and default 420 resets the saved value to ERROR_CODE. A failed lookup also
     * resets the saved value.
     */
    private void setDefaultDensity() {
        mOriginDensity = DensityDpiUtil.getDensityDpi(context);
        if (mOriginDensity != DensityDpiUtil.ERROR_CODE && mOriginDensity > 0) {
            int defaultDisplayDensity = DensityDpiUtil.getDefaultDisplayDensity();
            if (defaultDisplayDensity != DensityDpiUtil.ERROR_CODE) {
                if (defaultDisplayDensity > mOriginDensity || mOriginDensity <= 0) {
                    mOriginDensity = DensityDpiUtil.ERROR_CODE;
                } else {
                    DensityDpiUtil.setDefaultDisplay(context, defaultDisplayDensity);
                }
            } else {
                mOriginDensity = DensityDpiUtil.ERROR_CODE;
            }
        }
    }

    protected abstract void initView();

    protected abstract void initData();

    protected abstract FrameLayout viewLayout();

    protected abstract int getLayoutId();

    /**
     * Subclasses may return a view ID whose view is handed to the loading dialog as its
     * click-through view; 0 passes null.
     */
    protected int getClickThroughViewId() {
        return 0;
    }

    protected Activity getContext() {
        return mActivity;
    }

    public void showLoading(String msg) {
        try {
            // Nothing is shown for a missing, finishing or destroyed Activity, and any Throwable
            // below is swallowed.
            if (mActivity == null || mActivity.isFinishing() || mActivity.isDestroyed()) {
                return;
            }
            int viewId = getClickThroughViewId();
            loadingDialog.setClickThroughView(viewId == 0 ? null : this.findViewById(viewId));
            // An already visible dialog only gets its title updated, so repeated calls do not show
            // it again.
            if (loadingDialog.isShowing()) {
                loadingDialog.setTitle(msg);
                return;
            }
            loadingDialog.show();
            loadingDialog.setTitle(msg);
        } catch (Throwable e) {
        }
    }

    public void showLoading() {
        showLoading("");
    }

    public LoadingDialog getChannelLoadingDialog() {
        return this.loadingDialog;
    }

    public void dismissLoading() {
        try {
            if (mActivity == null || mActivity.isFinishing() || mActivity.isDestroyed()) {
                return;
            }
            if (this.loadingDialog != null && this.loadingDialog.isShowing()) {
                this.loadingDialog.dismiss();
            }
        } catch (Throwable e) {
        }
    }

    public String getString(int stringId) {
        return this.context.getString(stringId);
    }

    protected boolean onDismissListener(ActivityPop pop) {
        if (lastDismissListener != null) {
            // No real DialogInterface exists here, so the listener receives null.
            lastDismissListener.onDismiss(null);
        }
        dismissLoading();
        return true;
    }

    protected boolean onShowListener(ActivityPop pop) {
        return true;
    }

    public void showShort(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View view) {
        if (onClickListener != null) {
            onClickListener.onClick(view);
        }
    }

    public CommonPop showDialog() {
        ActivityPop pop = new ActivityPop(mActivity, new CenterScareStyle().setCustomView(mainView).setBackgroundColor(Color.TRANSPARENT).build());
        // initView and initData run inside the show callback, so they run every time this pop is
        // shown, after the density switch and font application.
        pop.addOnShowListener(pop1 -> {
            setDefaultDensity();
            // 应用字体设置（在所有视图附加完成后）
            FontHelper.applyFont(mainView);
            initView();
            initData();
            return true;
        });
        pop.addOnDismissListener(pop1 -> {
            onDismiss();
            return true;
        });

        pop.addOnShowListener(this::onShowListener);
        pop.addOnDismissListener(this::onDismissListener);
        pop.popShow();
        // The pop is kept so dismissDialog can close it; clearing it afterwards makes a second
        // dismissDialog a no-op.
        baseViewShow = pop;
        return this;
    }

    public void onActivityResult(Context activity, int requestCode, int resultCode, Intent data) {
    }

    public void onActivityPause() {

    }

    public void dismissDialog() {
        if (baseViewShow != null) {
            baseViewShow.popDismiss();
            baseViewShow = null;
        }
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        this.lastDismissListener = onDismissListener;
    }

    private void onDismiss() {
        // Restores only when setDefaultDensity saved a valid density, undoing its switch.
        if (mOriginDensity != DensityDpiUtil.ERROR_CODE && mOriginDensity > 0) {
            DensityDpiUtil.setDefaultDisplay(context, mOriginDensity);
        }
    }

    public String getTAG() {
        return TAG;
    }

    public CommonPop setTAG(String TAG) {
        this.TAG = TAG;
        return this;
    }
}
