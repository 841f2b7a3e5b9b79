/*
 * Base dialog that inflates its content through subclass hooks, slides and fades its window's
 * decor view in on start and out on dismiss, and works with ViewStack so that only the top dialog
 * of a chain stays visible. onCreate applies language and density, sets the layout, calls initData
 * and initView, then caches the decor view that the animators, font and view enabling depend on.
 * The static hasPreviousDialog flag, set by ViewStack.addView, chooses in onStart between
 * animating at once or after a 240 ms delay. dismiss disables every view, restores the density
 * recorded in onCreate, and only reaches the platform dismiss when the out-animation ends.
 */
package com.kr.libcommon.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.widget.Toast;

import com.kr.base.dialog.KrLifeDialog;
import com.kr.languagelib.MultiLanguageUtil;
import com.kr.libcommon.manager.FontHelper;
import com.kr.libcommon.tools.CommonUtils;
import com.kr.libcommon.tools.ContextUtil;
import com.kr.libcommon.tools.DensityDpiUtil;
import com.kr.libcommon.tools.FullScreenHelper;
import com.kr.libcommon.tools.PixUtils;
import com.kr.libcommon.tools.ResourcesUtil;
import com.kr.libcommon.tools.ThreadManager;
import com.kr.libcommon.tools.ToastUitl;
import com.kr.libcommon.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public abstract class KuroBaseDialog extends KrLifeDialog {
    /**
     * Shared by every instance and written by ViewStack.addView just before the new dialog is
     * shown, so onStart reads the value for the dialog being opened.
     */
    protected static boolean hasPreviousDialog = false; //是否有打开的界面窗口

    public String TAG = "[KRSDK]";

    protected Activity mActivity;
    protected View mDecorView;
    /**
     * Holds ERROR_CODE until onCreate records the density; dismiss restores it only when it is
     * positive and not ERROR_CODE.
     */
    private int mOriginDensity = DensityDpiUtil.ERROR_CODE;
    private AnimatorSet mShowAnimator;
    private AnimatorSet mDismissAnimator;
    private LoadingDialog loadingDialog;
    /**
     * Kept as one Runnable instance so stopShowAnimator can remove exactly the callback that
     * onStart posted.
     */
    private Runnable mShowAnimatorRunnable = this::showAnimator;
    private final List<View> mDoEnableChildViews = new ArrayList<>();

    public KuroBaseDialog(Context context) {
        super(context);
        init();
    }

    public KuroBaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        init();
    }

    /**
     * Must be called before show(), because addView installs the show listener that dismisses the
     * previous top and sets hasPreviousDialog, which onStart reads.
     */
    public KuroBaseDialog addStack() {
        ViewStack.addView(this);
        return this;
    }

    private void init() {
        mActivity = ContextUtil.getActivityFromContext(getContext());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Language and density are set before setContentView inflates the layout, so the inflated
        // views use them.
        MultiLanguageUtil.getInstance().setConfiguration(getContext());
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setDefaultDensity();
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, or the platform rejects the
        // feature request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(getLayoutId());
        FullScreenHelper.setFullScreen(getWindow());

        loadingDialog = new LoadingDialog(getContext());
        initData();
        initView();
        // mDecorView stays null until this point, so the animators, applyFont and the
        // enable/disable helpers do nothing useful before onCreate finishes.
        getDecorView();
        applyFont();
    }

    private void getDecorView() {
        Window window = getWindow();
        if (window == null) return;
        mDecorView = window.getDecorView();
    }

    private void applyFont() {
        FontHelper.applyFont(mDecorView);
    }

    /**
     * 记录原始密度，若系统默认密度不大于原始密度则切换为默认密度
     */
    private void setDefaultDensity() {
        mOriginDensity = DensityDpiUtil.getDensityDpi(getContext());
        // Example: recorded density 480 and system default 420 switches to 420; a default of 560
        // is larger, so the density is left unchanged.
        if (mOriginDensity == DensityDpiUtil.ERROR_CODE || mOriginDensity <= 0) return;
        int defaultDensity = DensityDpiUtil.getDefaultDisplayDensity();
        if (defaultDensity == DensityDpiUtil.ERROR_CODE || defaultDensity > mOriginDensity || mOriginDensity <= 0)
            return;
        DensityDpiUtil.setDefaultDisplay(getContext(), defaultDensity);
    }

    /**
     * 布局id
     */
    protected abstract int getLayoutId();

    /**
     * 初始化数据、监听器
     */
    protected abstract void initData();

    /**
     * 初始化控件
     */
    protected abstract void initView();


    @Override
    protected void onStart() {
        super.onStart();
        // With a previous dialog, the view is made transparent and the entrance waits 240 ms;
        // without a decor view nothing is animated at all.
        if (hasPreviousDialog) {
            if (mDecorView != null) {
                mDecorView.setAlpha(0f);
                //延迟显示，因为显示上个弹窗时会调用dismiss
                mDecorView.postDelayed(mShowAnimatorRunnable, 240L);
            }
        } else {
            showAnimator();
        }
    }

    @Override
    public void dismiss() {
        // The work goes through ThreadManager.runOnUiThread because it touches views and
        // animators.
        ThreadManager.runOnUiThread(() -> {
            // Disabling the tree blocks clicks during the 100 ms out-animation; recoverViewEnable
            // undoes it at the end, so a dialog that showPrevious later reshows is clickable
            // again.
            setViewDisable();
            // Ends a running entrance and drops a pending delayed one, so it cannot start after
            // the dismissal has begun.
            stopShowAnimator();
            //设置原始密度为屏幕密度
            if (mOriginDensity != DensityDpiUtil.ERROR_CODE && mOriginDensity > 0)
                DensityDpiUtil.setDefaultDisplay(getContext(), mOriginDensity);

            dismissLoadingView();
            dismissAnimator();
        });
    }

    //关闭所有窗口view
    @Override
    public void cancel() {
        // Unlike dismiss, this also empties the whole ViewStack through closeDialog, after ending
        // both animations at their final values.
        super.cancel();
        stopShowAnimator();
        stopDismissAnimator();
        closeDialog();
    }


    private void stopShowAnimator() {
        //如果动画还未结束，直接结束
        if (mShowAnimator != null && mShowAnimator.isRunning()) {
            // end() jumps the animation to its final values instead of leaving it part-way.
            mShowAnimator.end();
        }
        if (mDecorView != null) mDecorView.removeCallbacks(mShowAnimatorRunnable);
    }

    private void stopDismissAnimator() {
        //如果动画还未结束，直接结束
        if (mDismissAnimator != null && mDismissAnimator.isRunning()) {
            mDismissAnimator.end();
        }
    }


    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
    }

    public void onKrResume() {
    }

    /**
     * 关闭所有窗口
     */
    public void closeDialog() {
        ViewStack.removeAll();
    }

    /**
     * 关闭自身，同时显示上一个窗口
     */
    public void showPrevious() {
        ViewStack.showPrevious();
    }

    /**
     * 显示正在加载view
     */
    public void showLoadingView() {
        // The loading dialog is created in onCreate, so calls made earlier do nothing. The
        // click-through view is updated on every call, even when the loading dialog is already
        // showing.
        ThreadManager.runOnUiThread(() -> {
            if (loadingDialog == null) return;
            int viewId = getClickThroughViewId();
            View clickThroughV = null;
            if (viewId != 0) {
                clickThroughV = findViewById(viewId);
            }
            loadingDialog.setClickThroughView(clickThroughV);
            if (loadingDialog.isShowing()) return;
            loadingDialog.show();
        });

    }

    public void dismissLoadingView() {
        ThreadManager.runOnUiThread(() -> {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        });
    }

    public LoadingDialog getLoadingDialog() {
        return loadingDialog;
    }

    /**
     * 展示加载图标时，点击穿透的控件id
     */
    protected int getClickThroughViewId() {
        // Zero means no click-through view, so showLoadingView passes null.
        return 0;
    }


    /**
     * 扩大view的触控范围
     */
    public static void expandViewTouchDelegate(final View bigView, final int top,
                                               final int bottom, final int left, final int right) {
        ((View) bigView.getParent()).post(new Runnable() {
            @Override
            public void run() {
                // Runs as a post on the parent so the hit rect is read after layout. Example: hit
                // rect top 100 with top = 20 becomes 80. The parent holds a single TouchDelegate,
                // so calling this for a sibling replaces the earlier one.
                Rect bounds = new Rect();
                bigView.setEnabled(true);
                bigView.getHitRect(bounds);
                bounds.top -= top;
                bounds.bottom += bottom;
                bounds.left -= left;
                bounds.right += right;
                TouchDelegate touchDelegate = new TouchDelegate(bounds, bigView);
                if (View.class.isInstance(bigView.getParent())) {
                    ((View) bigView.getParent()).setTouchDelegate(touchDelegate);
                }
            }
        });
    }

    public void showShort(String msg) {
        ToastUitl.showShort(msg);
    }

    //只打开以http/https为前缀的地址
    public static void jumpUriToBrowser(Context context, String url) {
        if (url.startsWith("www.")) {
            url = "http://" + url;
        }
        if (url.startsWith("http://") || url.startsWith("https://")) {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            context.startActivity(intent);
        } else {
            Toast.makeText(context, "网址错误", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 设置全屏
     */
    public void settingFullscreen() {
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // From API 28, the window is allowed to draw into the display cutout on short edges; older
        // versions use FLAG_FULLSCREEN. Both paths then lay out behind the system bars and hide
        // navigation.
        if (Build.VERSION.SDK_INT >= 28) {
            WindowManager.LayoutParams attributes =
                    getWindow().getAttributes();
            attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(attributes);
        } else {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    public String getNetworkConnectionFailureTips() {
        return CommonUtils.getNetworkConnectionFailureTips();
    }

    protected <T extends View> T findViewByIdRes(String idStr) {
        // Looks the id up by its resource name at runtime instead of through a compile-time
        // constant.
        int id = ResourcesUtil.getIdId(getContext(), idStr);
        return findViewById(id);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        FullScreenHelper.initNotchHeight(mActivity);
    }

    public Activity getActivity() {
        return mActivity;
    }

    public static void setHasPreviousDialog(boolean hasPreviousDialog) {
        KuroBaseDialog.hasPreviousDialog = hasPreviousDialog;
    }

    /**
     * The view starts 28 dp lower and transparent. Alpha reaches 1 in 100 ms while the slide takes
     * 200 ms, so the dialog is opaque halfway through its movement.
     */
    private void setShowAnimation() {
        if (mDecorView == null) return;
        mDecorView.setAlpha(0f);
        mDecorView.setTranslationY(PixUtils.dp2px(28));
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(mDecorView, "translationY", 0f).setDuration(200L);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(mDecorView, "alpha", 1f).setDuration(100);
        mShowAnimator = new AnimatorSet();
        mShowAnimator.playTogether(objectAnimator, alpha);
        mShowAnimator.setInterpolator(new AccelerateInterpolator());
    }


    /**
     * The set's 100 ms duration overrides both children: the view slides 18 dp down while fading
     * out. On end it re-enables views and performs the real dismiss.
     */
    private void setDismissAnimation() {
        if (mDecorView == null) return;
        mDecorView.setAlpha(1f);
        ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(mDecorView, "translationY", PixUtils.dp2px(18));
        ObjectAnimator alpha = ObjectAnimator.ofFloat(mDecorView, "alpha", 0f);
        mDismissAnimator = new AnimatorSet();
        mDismissAnimator.playTogether(objectAnimator1, alpha);
        mDismissAnimator.setDuration(100L);
        mDismissAnimator.setInterpolator(new AccelerateInterpolator());
        mDismissAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                recoverViewEnable();
                superDismiss();
            }
        });
    }

    private void superDismiss() {
        // The platform dismiss is reached only here, since the overridden dismiss defers it until
        // the animation ends.
        super.dismiss();
    }

    /**
     * Both animators are built on first use and then reused for later shows and dismisses.
     */
    private void showAnimator() {
        if (mShowAnimator != null) {
            mShowAnimator.start();
        } else {
            setShowAnimation();
            mShowAnimator.start();
        }
    }

    private void dismissAnimator() {
        if (mDismissAnimator != null) {
            mDismissAnimator.start();
        } else {
            setDismissAnimation();
            // Without a decor view no animator is built, so the dialog is dismissed immediately.
            if (mDismissAnimator == null) {
                superDismiss();
                return;
            }
            mDismissAnimator.start();
        }
    }

    private void setViewDisable() {
        if (mDecorView == null) return;
        try {
            // Exceptions thrown while walking the tree are swallowed, so a failure leaves the
            // dismissal running.
            disableAllViews(mDecorView);
        } catch (Exception ignored) {
        }
    }

    /**
     * Recursive depth-first walk over every descendant.
     */
    void disableAllViews(View view) {
        view.setEnabled(false);
        if (view instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) view;
            for (int i = 0; i < vg.getChildCount(); i++) {
                disableAllViews(vg.getChildAt(i));
            }
        }
    }

    /**
     * Sets every view to enabled, including views that were already disabled before the dismissal
     * started.
     */
    void enableAllViews(View view) {
        view.setEnabled(true);
        if (view instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) view;
            for (int i = 0; i < vg.getChildCount(); i++) {
                enableAllViews(vg.getChildAt(i));
            }
        }
    }

    private void recoverViewEnable() {
        if (mDecorView == null) return;
        try {
            enableAllViews(mDecorView);
        } catch (Exception ignored) {
        }
    }


}
