/*
 * Scales and fades a popup view in and out over 200 ms. The scale never drops below 0.3, and both
 * animators write to the view they are given on every frame.
 */
package com.kr.libcommon.pop.style;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;

/**
 * Description：[弹出框动画效果]
 */
public class CenterScareStyle extends BaseStyle {

    private final float minScare = 0.3f;
    private final long duration = 200;

    @Override
    public Animator getStartAnim(View view) {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0,1);
        // Alpha is set to 0 before the animator starts, so the view does not show at full opacity
        // before the first frame.
        view.setAlpha(0);
        valueAnimator.setDuration(duration);
        valueAnimator.addUpdateListener(valueAnimator1 -> {
            float value = (Float) valueAnimator1.getAnimatedValue();
            // Maps 0..1 onto 0.3..1; for example, value 0 gives 0.3, 0.5 gives 0.65, and 1 gives
            // 1.0.
            float remap = minScare + (1 - minScare) * value;
            view.setScaleX(remap);
            view.setScaleY(remap);
            view.setAlpha(value);
        });
        return valueAnimator;
    }

    @Override
    public Animator getEndAnim(View view) {
        // Runs from 1 down to 0, so the view ends at scale 0.3 and alpha 0.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(1,0);
        view.setAlpha(1);
        valueAnimator.setDuration(duration);
        valueAnimator.addUpdateListener(valueAnimator1 -> {
            float value = (Float) valueAnimator1.getAnimatedValue();
            float remap = minScare + (1 - minScare) * value;
            view.setScaleX(remap);
            view.setScaleY(remap);
            view.setAlpha(value);
        });
        return valueAnimator;
    }
}
