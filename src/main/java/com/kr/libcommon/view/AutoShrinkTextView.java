package com.kr.libcommon.view;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * TextView that lowers its text size until the text fits its width: within maxLines lines when
 * maxLines is set, else on one line. The size set in XML is the largest used; it never shrinks
 * below half of that. Long translated texts (for example the protocol line of KrCheckBox) stay
 * whole this way.
 */
public class AutoShrinkTextView extends TextView {

    private final float mMaxTextSize;
    private final float mMinTextSize;
    private final float mStep;

    public AutoShrinkTextView(Context context) {
        this(context, null);
    }

    public AutoShrinkTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mMaxTextSize = getTextSize();
        mMinTextSize = mMaxTextSize / 2;
        mStep = Math.max(1f, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 0.5f,
                context.getResources().getDisplayMetrics()));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int available = MeasureSpec.getSize(widthMeasureSpec) - getCompoundPaddingLeft() - getCompoundPaddingRight();
        if (widthMode != MeasureSpec.UNSPECIFIED && available > 0) {
            float size = fitTextSize(available);
            if (size != getTextSize()) {
                setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private float fitTextSize(int availableWidth) {
        CharSequence text = getText();
        if (text == null || text.length() == 0) {
            return mMaxTextSize;
        }
        int maxLines = getMaxLines();
        int lineLimit = (maxLines > 0 && maxLines != Integer.MAX_VALUE) ? maxLines : 1;
        TextPaint paint = new TextPaint(getPaint());
        float size = mMaxTextSize;
        while (size > mMinTextSize) {
            paint.setTextSize(size);
            if (fits(text, paint, availableWidth, lineLimit)) {
                return size;
            }
            size -= mStep;
        }
        return mMinTextSize;
    }

    private boolean fits(CharSequence text, TextPaint paint, int width, int lineLimit) {
        StaticLayout layout = new StaticLayout(text, paint, width, Layout.Alignment.ALIGN_NORMAL,
                getLineSpacingMultiplier(), getLineSpacingExtra(), getIncludeFontPadding());
        // A word wider than the line is broken onto a further line, so the line count covers it.
        return layout.getLineCount() <= lineLimit;
    }
}
