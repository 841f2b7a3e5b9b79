package com.kr.libcommon.tools;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

/**
 * Enlarges the touchable area of small views.
 */
public class TouchUtil {

    private TouchUtil() {
    }

    /**
     * Widens view's touch area by px on every side through a TouchDelegate on its parent. The
     * bounds are taken once the parent has been laid out. The parent holds one delegate, so a
     * later call for a sibling replaces this one.
     */
    public static void expendTouchArea(final View view, final int px) {
        if (view == null || !(view.getParent() instanceof View)) {
            return;
        }
        final View parent = (View) view.getParent();
        parent.post(() -> {
            Rect bounds = new Rect();
            view.getHitRect(bounds);
            bounds.left -= px;
            bounds.top -= px;
            bounds.right += px;
            bounds.bottom += px;
            parent.setTouchDelegate(new TouchDelegate(bounds, view));
        });
    }
}
