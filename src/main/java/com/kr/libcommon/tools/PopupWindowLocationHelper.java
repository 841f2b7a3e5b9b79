package com.kr.libcommon.tools;

import android.graphics.Rect;
import android.view.View;

/**
 * Works out where a drop-down popup goes under its anchor.
 */
public class PopupWindowLocationHelper {

    private PopupWindowLocationHelper() {
    }

    /**
     * Receives the offsets to pass to PopupWindow.showAsDropDown(anchor, x, y, gravity).
     */
    public interface LocationCallback {
        void onLocation(int x, int y);
    }

    /**
     * Once the anchor is laid out, reads its place on screen and calls back with the drop-down
     * offsets: x is 0 (left edges aligned); y is 0 when the anchor's bottom edge is inside the
     * window's visible frame, otherwise the negative distance that moves the popup's top back to
     * the frame's bottom (for example when a soft keyboard covers the anchor). The callback runs
     * on the UI thread.
     */
    public static void getCorrectLocation(final View anchor, final LocationCallback callback) {
        if (anchor == null || callback == null) {
            return;
        }
        anchor.post(() -> {
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            int anchorBottom = location[1] + anchor.getHeight();
            Rect visibleFrame = new Rect();
            anchor.getWindowVisibleDisplayFrame(visibleFrame);
            int y = 0;
            if (!visibleFrame.isEmpty() && anchorBottom > visibleFrame.bottom) {
                y = visibleFrame.bottom - anchorBottom;
            }
            callback.onLocation(0, y);
        });
    }
}
