package com.kr.libcommon.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

import java.util.Arrays;

/**
 * Rounded corners for views (CornerFrameLayout) through a clipping ViewOutlineProvider.
 * <p>
 * {@code sides} is a bit mask of the sides whose corners are rounded: 1 left, 2 top, 4 right,
 * 8 bottom; 0 rounds all four corners. TOP alone rounds the two top corners, TOP|LEFT only the
 * top-left one. The radius is in pixels; 0 or less removes the clipping.
 * <p>
 * From XML the values come from the attributes {@code kr_corner_radius} (dimension) and
 * {@code kr_corner_sides} (integer), found by name in the app's resources; without them declared
 * nothing is read.
 */
public class ViewHelper {

    private static final int SIDE_LEFT = 1;
    private static final int SIDE_TOP = 2;
    private static final int SIDE_RIGHT = 4;
    private static final int SIDE_BOTTOM = 8;

    public static void setViewOutline(View view, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        if (attrs == null) {
            return;
        }
        Context context = view.getContext();
        int radiusAttr = context.getResources().getIdentifier("kr_corner_radius", "attr", context.getPackageName());
        int sidesAttr = context.getResources().getIdentifier("kr_corner_sides", "attr", context.getPackageName());
        if (radiusAttr == 0) {
            return;
        }
        // obtainStyledAttributes needs the attribute ids in ascending order.
        int[] ids = sidesAttr == 0 ? new int[]{radiusAttr} : new int[]{radiusAttr, sidesAttr};
        Arrays.sort(ids);
        TypedArray array = context.obtainStyledAttributes(attrs, ids, defStyleAttr, defStyleRes);
        int radius = 0;
        int sides = 0;
        try {
            for (int i = 0; i < ids.length; i++) {
                if (ids[i] == radiusAttr) {
                    radius = array.getDimensionPixelSize(i, 0);
                } else if (ids[i] == sidesAttr) {
                    sides = array.getInt(i, 0);
                }
            }
        } finally {
            array.recycle();
        }
        if (radius > 0) {
            setViewOutline(view, radius, sides);
        }
    }

    public static void setViewOutline(View view, final int radius, final int sides) {
        if (radius <= 0) {
            view.setClipToOutline(false);
            view.setOutlineProvider(ViewOutlineProvider.BACKGROUND);
            return;
        }
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View v, Outline outline) {
                int left = 0;
                int top = 0;
                int right = v.getWidth();
                int bottom = v.getHeight();
                // Corners that stay square are pushed out of the view by one radius.
                boolean vertical = (sides & (SIDE_TOP | SIDE_BOTTOM)) != 0;
                boolean horizontal = (sides & (SIDE_LEFT | SIDE_RIGHT)) != 0;
                if (vertical && (sides & SIDE_TOP) == 0) {
                    top -= radius;
                } else if (vertical && (sides & SIDE_BOTTOM) == 0) {
                    bottom += radius;
                }
                if (horizontal && (sides & SIDE_LEFT) == 0) {
                    left -= radius;
                } else if (horizontal && (sides & SIDE_RIGHT) == 0) {
                    right += radius;
                }
                outline.setRoundRect(left, top, right, bottom, radius);
            }
        });
        view.setClipToOutline(true);
        view.invalidateOutline();
    }
}
