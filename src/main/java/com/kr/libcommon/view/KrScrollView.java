/*
 * Caps a ScrollView's measured height. When mMaxHeight is positive, the parent's height spec is
 * replaced with AT_MOST mMaxHeight, so shorter content keeps its size and taller content scrolls.
 */
package com.kr.libcommon.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView with an optional maximum height.
 */
public class KrScrollView extends ScrollView {
    //Maximum Height
    private int mMaxHeight = 0;

    public KrScrollView(Context context) {
        super(context);
    }

    public KrScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context, attrs);
    }

    public KrScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context, attrs);
    }

    private void initialize(Context context, AttributeSet attrs) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int newHeightMeasureSpec = heightMeasureSpec;
        // The default of 0 keeps the parent's spec unchanged; a positive cap ignores the parent's
        // own limit.
        if (mMaxHeight > 0) {
            newHeightMeasureSpec = MeasureSpec.makeMeasureSpec(mMaxHeight, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, newHeightMeasureSpec);
    }

    /**
     * No relayout is requested, so a new cap applies from the next measure pass.
     */
    public void setMaxHeight(int maxHeight) {
        this.mMaxHeight = maxHeight;
    }
}
