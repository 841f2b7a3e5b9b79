/*
 * Full-screen loading dialog on a named theme. On show it tells GameFocusManager the game lost
 * focus, and on dismiss it restores focus only if the game activity still has window focus. It
 * consumes every touch except those inside an optional click-through view, which get forwarded as
 * a click and close the dialog.
 */
package com.kr.libcommon.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.kr.base.dialog.KrLifeDialog;
import com.kr.libcommon.manager.GameFocusManager;
import com.kr.libcommon.tools.CommonManager;
import com.kr.libcommon.tools.FullScreenHelper;
import com.kr.libcommon.tools.ResourcesUtil;

public class LoadingDialog extends KrLifeDialog {

    /**
     * Read only in initView during onCreate, so any change must come before the dialog is first
     * shown.
     */
    public boolean mCancelable = false;
    public LoadingDialog(@NonNull Context context) {
        super(context, ResourcesUtil.getStyleId(context, "kr_DialogTheme"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FullScreenHelper.setFullScreen(getWindow());
        setContentView(getLayoutId());
        initView();
        initShowListener();
    }

    private void initShowListener() {
        setOnShowListener(dialog -> {
            GameFocusManager.notify(false);
        });
        setOnDismissListener(dialog -> {
            // 游戏Activity仍有焦点时，通知恢复焦点
            Activity activity = CommonManager.getInstance().getGameActivity();
            if (activity != null && activity.hasWindowFocus()) {
                GameFocusManager.notify(true);
            }
        });
    }

    /**
     * Subclasses may override this and initView to supply another layout or extra view setup.
     */
    protected int getLayoutId(){
        return ResourcesUtil.getLayoutId(getContext(), "kuro_dialog_loading");
    }

    protected void initView(){
        setFullScreen();
        setCanceledOnTouchOutside(mCancelable);
    }

    protected void setFullScreen(){
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

    private View clickThroughView;

    public void setClickThroughView(View view) {
        this.clickThroughView = view;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The view's screen bounds are built from its location plus size: location (100, 200) with
        // size 50 x 40 gives a rectangle from 100,200 to 150,240, compared against raw screen
        // coordinates. Any event type inside it, including the first down, fires the click and
        // dismisses.
        if (clickThroughView != null) {
            int[] loc = new int[2];
            clickThroughView.getLocationOnScreen(loc);
            Rect rect = new Rect(loc[0], loc[1],
                    loc[0] + clickThroughView.getWidth(),
                    loc[1] + clickThroughView.getHeight());
            if (rect.contains((int) event.getRawX(), (int) event.getRawY())) {
                clickThroughView.callOnClick();
                dismiss();
                // Returns false after dismissing. Every other touch returns true and is consumed,
                // so nothing behind the dialog receives it.
                return false;
            }
        }
        return true;
    }

}
