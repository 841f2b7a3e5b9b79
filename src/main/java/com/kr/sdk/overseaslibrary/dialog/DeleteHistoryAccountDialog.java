/*
 * Asks the player to confirm removing one saved account from the login history. Callers pass the
 * account's puid and the popup that listed it. On confirm, the stored record is removed on a
 * worker thread, the popup is dismissed, the dialog now current in ViewStack gets onKrResume
 * (HistoryLoginDialog reloads its accounts there) and this dialog closes. Cancel only closes this
 * dialog.
 */
package com.kr.sdk.overseaslibrary.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.kr.libcommon.dialog.KuroBaseDialog;
import com.kr.libcommon.dialog.ViewStack;
import com.kr.libcommon.tools.ResourcesUtil;
import com.kr.libcommon.tools.ThreadManager;
import com.kr.sdk.overseaslibrary.persistence.SdkUserTable;

public class DeleteHistoryAccountDialog extends KuroBaseDialog implements View.OnClickListener {

    private TextView cancelBtn;
    private int cancelBtnId;
    private TextView confirmBtn;
    private int confirmBtnId;
    private PopupWindow popupWindow;
    /**
     * Defaults to empty, so without setPUid a confirm deletes nothing but still closes the popup
     * and this dialog.
     */
    private String puid = "";

    public DeleteHistoryAccountDialog(Context context) {
        super(context, ResourcesUtil.getStyleId(context, "kr_DialogTheme"));
    }

    @Override
    protected int getLayoutId() {
        return ResourcesUtil.getLayoutId(getContext(), "kr_dialog_history_login_tips");
    }

    @Override
    protected void initView() {
        // The ids are kept in fields because onClick matches clicks by id rather than by view
        // reference.
        cancelBtn = findViewById(cancelBtnId = ResourcesUtil.getIdId(getContext(), "cancelBtn"));
        cancelBtn.setOnClickListener(this);

        confirmBtn = findViewById(confirmBtnId = ResourcesUtil.getIdId(getContext(), "confirmBtn"));
        confirmBtn.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == cancelBtnId) {
            dismiss();
        } else if (id == confirmBtnId) {

            if (!TextUtils.isEmpty(puid)) {
                // The table removal runs off the UI thread, and this method carries on without
                // waiting for it.
                ThreadManager.runOnWorkThread(() -> {
                    SdkUserTable.getInstance(getContext()).removeSdkUserByPUid(puid);
                });
            }

            if (popupWindow != null) {
                popupWindow.dismiss();
            }

            // Resuming the dialog underneath lets it refresh after the removal. A null result
            // means no dialog is stacked and the step is skipped.
            KuroBaseDialog kuroDialog = ViewStack.getCurDialog();
            if (kuroDialog != null) {
                kuroDialog.onKrResume();
            }

            dismiss();
        }
    }

    public DeleteHistoryAccountDialog setPopupWindow(PopupWindow popupWindow) {
        this.popupWindow = popupWindow;
        return this;
    }

    public DeleteHistoryAccountDialog setPUid(String puid) {
        this.puid = puid;
        return this;
    }

}
