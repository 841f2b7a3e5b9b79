package com.kr.libcommon.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.kr.libcommon.constants.Events;
import com.kr.libcommon.dialog.CameraPermissionTips;
import com.kr.libcommon.global.AppGlobals;
import com.kr.libcommon.permissions.XXPermissions;
import com.kr.libcommon.tools.CommonManager;
import com.kr.libcommon.tools.CpLogger;

import java.io.Serializable;

/**
 * Transparent host for SDK screens that need an Activity of their own. It is started with a code
 * naming the screen; one such activity exists at a time (a new one closes the previous one through
 * CommonManager). Code 20000 is the QR scan: without the camera permission it shows
 * CameraPermissionTips, which asks for it and, once granted, goes back to KrImp.scanQRCode.
 */
public class KRCommonActivity extends Activity {

    private static final String TAG = "KRCommonActivity";

    private static final String EXTRA_CODE = "code";
    private static final String EXTRA_DATA = "data";

    /**
     * Starts this activity for the given code, from the game activity when there is one.
     */
    public static <T extends Serializable> void jumpSDKActivity(String code, T extra) {
        Context context = CommonManager.getInstance().getGameActivity();
        Intent intent;
        if (context == null) {
            context = AppGlobals.getApplication();
            intent = new Intent(context, KRCommonActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
            intent = new Intent(context, KRCommonActivity.class);
        }
        intent.putExtra(EXTRA_CODE, code);
        if (extra != null) {
            intent.putExtra(EXTRA_DATA, extra);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonManager.getInstance().finishSDKActivity();
        CommonManager.getInstance().setSdkActivity(this);

        String code = getIntent().getStringExtra(EXTRA_CODE);
        CpLogger.i(TAG, "onCreate code: " + code);
        if (Events.SDK_QRCODE.equals(code)) {
            showScanQR();
        } else {
            finish();
        }
    }

    private void showScanQR() {
        if (XXPermissions.isHasPermission(this, Manifest.permission.CAMERA)) {
            // This build holds no QR scanner screen; the permission step is all there is.
            CpLogger.e(TAG, "camera permission granted, but no QR scanner is available");
            finish();
            return;
        }
        CameraPermissionTips tips = new CameraPermissionTips(this);
        tips.setActivity(this);
        // Back or a touch outside closes the tips without asking; nothing is left to host then.
        tips.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        });
        tips.show();
    }
}
