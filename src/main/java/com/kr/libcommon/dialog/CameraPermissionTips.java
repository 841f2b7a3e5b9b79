/*
 * A dialog explaining the camera permission. Its OK button dismisses the dialog and requests
 * CAMERA for the Activity given to setActivity. When the permission is granted, QR scanning starts
 * through KrImp. When it is denied, whether once or permanently, a message is logged and the SDK
 * activity is finished. setActivity has to be called before the button is tapped, because with a
 * null activity the request returns without doing anything.
 */
package com.kr.libcommon.dialog;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.kr.base.dialog.KrLifeDialog;
import com.kr.libcommon.api.KrImp;
import com.kr.libcommon.permissions.OnPermission;
import com.kr.libcommon.permissions.XXPermissions;
import com.kr.libcommon.tools.CommonManager;
import com.kr.libcommon.tools.LogUtil;
import com.kr.libcommon.tools.ResourcesUtil;

import java.util.List;

public class CameraPermissionTips extends KrLifeDialog {

    public Activity activity;
    public CameraPermissionTips(Context context) {
        // The theme, layout and view IDs are all looked up by resource name at runtime through
        // ResourcesUtil.
        super(context, ResourcesUtil.getStyleId(context, "kr_DialogTheme"));
    }
    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourcesUtil.getLayoutId(getContext(), "kr_layout_camera_permission_tips"));
        TextView mOk = findViewById(ResourcesUtil.getIdId(getContext(),"tv_ok"));
        mOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CameraPermissionTips.this.dismiss();
                getCameraPermission();
            }
        });
    }


    /**
     * 弹出获取相机权限
     */
    public void getCameraPermission() {
        if (activity == null) {
            return;
        }
        XXPermissions.with(activity).permission(Manifest.permission.CAMERA)
                .request(new OnPermission() {
                    @Override
                    public void hasPermission(List<String> granted, boolean all) {
                        // The all flag is ignored; since only CAMERA is requested, any grant
                        // covers the camera.
                        KrImp.getInstance().scanQRCode(activity);
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean never) {
                        // Both branches finish the SDK activity; never only changes the log text,
                        // and only the permanent branch logs the denied list.
                        if (never) {
                            LogUtil.openLog("被永久拒绝授权，请手动授予权限"+denied.toString());
                            CommonManager.getInstance().finishSDKActivity();
                        } else {
                            LogUtil.openLog("获取权限失败");
                            CommonManager.getInstance().finishSDKActivity();
                        }
                    }
                });
    }
}
