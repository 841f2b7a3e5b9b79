/*
 * Overlays a custom view on an Activity by adding a full-screen FrameLayout wrapper to the content
 * area, with the view placed by the style's gravity. popShow and popDismiss both post to the UI
 * thread and check Activity liveness and the show flag, so repeated calls are no-ops. When
 * needBackAction is set, a window-callback proxy is pushed onto ViewBackPressManager while showing
 * and popped on dismiss. The proxy consumes the first back press and dismisses unless
 * interruptBackKey is set. Any detachment of the wrapper also triggers a dismiss, keeping the flag
 * and listeners in step.
 */
package com.kr.libcommon.pop;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.kr.libcommon.pop.manager.ViewBackPressManager;
import com.kr.libcommon.pop.proxy.ActWindowCallbackProxy;
import com.kr.libcommon.pop.style.BaseStyle;
import com.kr.libcommon.tools.ThreadManager;

public class ActivityPop extends BaseViewShow<ActivityPop> {

    /**
     * Set in popShow and cleared in popDismiss, both on the UI thread; isShowing returns it.
     */
    private boolean show = false;
    private final Activity act;
    private final BaseStyle baseStyle;
    private final View mainView;
    private final ParentView parentView;
    private final ActWindowCallbackProxy proxy;

    public ActivityPop(Activity act, BaseStyle baseStyle) {
        this.act = act;
        this.baseStyle = baseStyle;
        this.mainView = baseStyle.customView;

        this.parentView = new ParentView(act);
        parentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // mainView must not already have a parent, or addView throws.
        parentView.addView(mainView);

        // The cast holds because adding to a FrameLayout gives mainView FrameLayout params,
        // generating or converting them when needed.
        FrameLayout.LayoutParams offPlay = (FrameLayout.LayoutParams) mainView.getLayoutParams();
        offPlay.gravity = baseStyle.gravity;
        mainView.setLayoutParams(offPlay);

        proxy = new ActWindowCallbackProxy(act, event -> {
            // Only the first back event counts, with repeat count 0; repeats and other keys fall
            // through unconsumed.
            if (event != null && (event.getKeyCode() == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
                // Back is consumed only while the wrapper is attached and shown; otherwise false
                // lets the activity handle it normally.
                if ((parentView.getParent() instanceof ViewGroup) && isShowing()) {
                    // With interruptBackKey set, the press is still consumed but the pop stays
                    // open.
                    if (!baseStyle.interruptBackKey) {
                        popDismiss();
                    }
                    return true;
                } else {
                    return false;
                }
            }
            return false;
        });
    }

    /**
     * 添加视图到界面中
     */
    @Override
    public void popShow() {
        ThreadManager.runOnUiThread(() -> {
            try {
                if (!checkAct(act) || isShowing()) {
                    return;
                }
                // A wrapper left attached from earlier is removed first, because a view may have
                // only one parent and addContentView would throw.
                if (parentView.getParent() instanceof ViewGroup) {
                    final ViewGroup parent = (ViewGroup) parentView.getParent();
                    parent.removeView(parentView);
                }
                show = true;
                mainView.setVisibility(View.VISIBLE);
                // Places the wrapper above the existing content, using the MATCH_PARENT params set
                // in the constructor.
                act.addContentView(parentView, parentView.getLayoutParams());

                if (baseStyle.needBackAction) {
                    ViewBackPressManager.push(act, proxy);
                }

                // Show listeners run after the view is attached and the back proxy is pushed.
                showListener();

            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        });
    }


    /**
     * 关闭显示的视图
     */
    @Override
    public void popDismiss() {
        ThreadManager.runOnUiThread(() -> {
            try {
                // If the activity is gone, the whole back-press stack is cleared instead of
                // popping this proxy, and dismiss listeners do not run.
                if (!checkAct(act)) {
                    ViewBackPressManager.clear();
                    return;
                }
                if (!isShowing()) {
                    return;
                }
                // The flag is cleared before removeView. Removing the view fires
                // onDetachedFromWindow, which calls popDismiss again, and that call then stops at
                // the isShowing check.
                show = false;
                if (parentView.getParent() instanceof ViewGroup) {
                    final ViewGroup parent = (ViewGroup) parentView.getParent();
                    parent.removeView(parentView);
                }

                dismissListener();

                // The proxy is popped only after dismiss listeners have run.
                if (baseStyle.needBackAction) {
                    ViewBackPressManager.pop(act, proxy);
                }
            } catch (Throwable ignored) {
            }
        });
    }


    /**
     * Wrapper that turns any detachment from the window, including removal by other code, into a
     * popDismiss.
     */
    private class ParentView extends FrameLayout {
        public ParentView(@NonNull Context context) {
            super(context);
        }


        @Override
        protected void onDetachedFromWindow() {
            super.onDetachedFromWindow();
            popDismiss();
        }
    }


    /**
     * 开始动画加入
     */
    @Override
    public ActivityPop showWithAnim() {
        // Ignored while the start animation runs, while already showing, or once the activity is
        // gone.
        if (isStartAnimRunning || isShowing() || !checkAct(act)) {
            return this;
        }
        isStartAnimRunning = true;
        // The background color is applied only on the animated path; plain popShow leaves the
        // wrapper's background unchanged.
        parentView.setBackgroundColor(baseStyle.backgroundColor);
        final Animator startAnim = baseStyle.getStartAnim(mainView);
        startAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Cleared only when the animator ends, so a second showWithAnim during the
                // animation returns early.
                ActivityPop.this.isStartAnimRunning = false;
            }
        });
        // 先显示视图
        popShow();
        startAnim.start();
        return this;
    }

    /**
     * 开始动画销毁
     */
    @Override
    public ActivityPop dismissWithAnim() {
        // Ignored while an end animation runs, when not showing, or once the activity is gone.
        if (isEndAnimRunning || !isShowing() || !checkAct(act)) {
            return this;
        }
        isEndAnimRunning = true;
        final Animator endAnim = baseStyle.getEndAnim(mainView);
        endAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The flag is cleared before popDismiss so a later dismissWithAnim is not blocked;
                // the actual removal waits for the animation to finish.
                ActivityPop.this.isEndAnimRunning = false;
                ActivityPop.this.popDismiss();
            }
        });
        endAnim.start();
        return this;
    }

    @Override
    public boolean isShowing() {
        return show;
    }

    @Override
    public void refreshData() {

    }
}
