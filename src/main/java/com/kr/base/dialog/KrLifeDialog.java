/*
 * Dialog that does nothing on show or dismiss while ContextUtil.checkActivityDead reports its
 * context dead, and logs any Throwable from showing instead of letting it escape.
 */
package com.kr.base.dialog;

import android.app.Dialog;
import android.content.Context;

import com.kr.libcommon.tools.ContextUtil;
import com.kr.libcommon.tools.CpLogger;

public class KrLifeDialog extends Dialog {
    private static final String TAG = "KrLifeDialog";

    public KrLifeDialog(Context context) {
        super(context);
    }

    public KrLifeDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void show() {
        if (ContextUtil.checkActivityDead(getContext())) {
            return;
        }
        try{
            super.show();
        } catch (Throwable tr){
            CpLogger.e(TAG, getClass().getSimpleName() + " show failed:" + tr.getMessage());
        }
    }

    @Override
    public void dismiss() {
        if (ContextUtil.checkActivityDead(getContext())) {
            return;
        }
        // The base dismiss only runs while the dialog is showing, so repeated dismiss calls are
        // no-ops.
        if (isShowing()) {
            super.dismiss();
        }
    }
}
