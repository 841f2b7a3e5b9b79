/*
 * Base for pop-up views that holds ordered show and dismiss listener lists and fires them with the
 * subclass itself as argument. It also holds animation-running flags for subclasses and an
 * Activity liveness check. Adding a listener skips duplicates by equals, and the Boolean that
 * listeners return is ignored.
 */
package com.kr.libcommon.pop;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.arch.core.util.Function;

import com.kr.libcommon.tools.ContextUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseViewShow<T> implements IViewShow<T> {
    /**
     * T is the implementing subclass, passed to listeners through an unchecked cast of this.
     */
    private final List<Function<T, Boolean>> showListeners = new ArrayList<>();
    private final List<Function<T, Boolean>> dismissListeners = new ArrayList<>();
    // 动画是否正在执行
    protected boolean isStartAnimRunning = false;
    protected boolean isEndAnimRunning = false;

    public void addOnShowListener(Function<T, Boolean> show) {
        // The same listener object added twice is registered once.
        if (showListeners.contains(show)) {
            return;
        }
        showListeners.add(show);
    }

    public void removeOnShowListener(Function<T, Boolean> show) {
        showListeners.remove(show);
    }

    public void clearOnShowListeners() {
        showListeners.clear();
    }

    public void showListener() {
        // The size is re-read on each pass, so a listener added during dispatch is also called in
        // the same round.
        for (int i = 0; i < showListeners.size(); i++) {
            // The unchecked cast is correct only when T is the subclass itself, as in ActivityPop
            // extends BaseViewShow<ActivityPop>.
            showListeners.get(i).apply((T) this);
        }
    }

    public void addOnDismissListener(Function<T, Boolean> dismiss) {
        if (dismissListeners.contains(dismiss)) {
            return;
        }
        dismissListeners.add(dismiss);
    }

    public void removeOnDismissListener(Function<T, Boolean> show) {
        dismissListeners.remove(show);
    }

    public void clearOnDismissListeners() {
        dismissListeners.clear();
    }

    protected void dismissListener() {
        for (int i = 0; i < dismissListeners.size(); i++) {
            dismissListeners.get(i).apply((T) this);
        }
    }

    /**
     * 判断Activity是否已被销毁
     *
     * @param context {@link Context}
     * @return true:未销毁, false:已销毁
     */
    boolean checkAct(Context context) {
        final Activity activity = ContextUtil.getActivityFromContext(context);
        // A context that does not resolve to an Activity counts as destroyed.
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    /**
     * 创建一个空的占满父视图的FrameLayout
     *
     * @param context {@link Context}
     * @return FrameLayout
     */
    public static FrameLayout emptyMatchParent(Context context) {
        FrameLayout layout = new FrameLayout(context);
        // Plain ViewGroup.LayoutParams, filling the parent in both directions.
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return layout;
    }

}
