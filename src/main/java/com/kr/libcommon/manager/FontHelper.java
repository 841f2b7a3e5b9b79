/*
 * Applies the typeface held by FontManager to every TextView found under a given view; it does
 * nothing for a null view or when no typeface has been loaded yet.
 */
package com.kr.libcommon.manager;

import android.graphics.Typeface;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.kr.libcommon.tools.ViewHelper;

import java.util.List;

/**
 * 代码只是将setTypeface操作执行了一下。底层实现方式暂未考虑
 */
public class FontHelper {
    private static final String TAG = "FontHelper";

    private FontHelper() {

    }

    public static void applyFont(View contentView) {
        if (contentView == null) {
            return;
        }
        try {
            Typeface tf = FontManager.getTypeface();
            // Stays null until FontManager.setFontPath's task has created a typeface, so calling
            // before then leaves fonts unchanged.
            if (tf == null) {
                return;
            }
            List<View> allViews = ViewHelper.getAllChildViews(contentView);
            if (allViews.isEmpty()) {
                return;
            }
            for (View child : allViews) {
                if (child instanceof TextView) {
                    ((TextView) child).setTypeface(tf);
                }
            }
        } catch (Exception e) {
            // Any exception while collecting or styling views is logged and swallowed rather than
            // passed to the caller.
            Log.e(TAG, e.toString());
        }
    }

}
