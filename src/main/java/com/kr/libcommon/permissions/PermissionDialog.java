/*
 * Non-cancellable dialog whose only button opens the app's permission settings through
 * XXPermissions and then dismisses itself. Its layout and button are resolved by resource name
 * through getResourcesID. Back presses are swallowed, so the button is the only way to close it.
 */
package com.kr.libcommon.permissions;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;

import com.kr.base.dialog.KrLifeDialog;

/**
 * 请到设置页面的dialog
 */
public class PermissionDialog extends KrLifeDialog implements View.OnClickListener {

    private View rootView;

    public PermissionDialog(@NonNull Context context) {
        super(context);
    }

    public PermissionDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow();
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        // The placeholder View is replaced at once by the inflated layout.
        rootView = new View(getContext());
        // Inflated with a null parent, so layout_* attributes on the layout's root are not
        // applied.
        View layoutId = LayoutInflater.from(getContext()).inflate(getResourcesID(getContext(), "maya_permission_dialog", "layout"), null);
        rootView = layoutId;
        setContentView(rootView);

        Button btDialogPermission = rootView.findViewById(getResourcesID(getContext(), "bt_dialog_permission", "id"));
        btDialogPermission.setOnClickListener(this);
    }

    /**
     * 根据资源名字，获取对应的ID
     */
    public static int getResourcesID(Context context, String res, String type) {
        // Returns 0 when the name is not found, since getIdentifier returns 0 then, or when the
        // lookup throws; callers then pass 0 on.
        int resId = 0;
        try {
            resId = context.getResources().getIdentifier(res, type, context.getPackageName());
        } catch (Exception e) {
            // 获取ID失败时
            e.printStackTrace();
            System.out.println("资源未找到："+"name="+res+"_type="+type);
        }
        return resId;
    }

    @Override
    public void onClick(View v) {
        XXPermissions.gotoPermissionSettings(getContext());

        // Settings are opened first, then the dialog closes, whatever the user does there.
        dismiss();
    }

    /**
     * Left empty so the back key cannot close the dialog, matching setCancelable(false).
     */
    @Override
    public void onBackPressed() {
    }
}
