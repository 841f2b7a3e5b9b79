package com.kr.libcommon.tools;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * View tree helpers.
 */
public class ViewHelper {

    private ViewHelper() {
    }

    /**
     * All descendants of view (children, their children and so on, depth first), not view itself.
     * A view that is not a ViewGroup gives an empty list.
     */
    public static List<View> getAllChildViews(View view) {
        List<View> result = new ArrayList<>();
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                result.add(child);
                result.addAll(getAllChildViews(child));
            }
        }
        return result;
    }
}
