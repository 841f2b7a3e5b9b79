/*
 * Handles permission-request events through the UnicornEventBase callback. On an event it drops
 * the request if the context's activity is finishing. Otherwise it collects the ungranted
 * permissions and keeps the two media-read permissions paired. On the first request for the
 * leading permission it asks the system directly and records that in SpUtils. On later requests it
 * shows a WarningDialog whose message comes from transToPermissionStr, and its positive button
 * opens the app's permission settings.
 */
package com.kr.sdk.tools;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.kr.languagelib.AppUtil;
import com.kr.libcommon.dialog.KuroBaseDialog;
import com.kr.libcommon.tools.ResourcesUtil;
import com.kr.libcommon.tools.SpUtils;
import com.kr.sdk.overseaslibrary.dialog.warning.WarningDialog;
import com.qiyukf.unicorn.api.event.EventCallback;
import com.qiyukf.unicorn.api.event.UnicornEventBase;
import com.qiyukf.unicorn.api.event.entry.RequestPermissionEventEntry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class QiYuRequestPermissionEvent implements UnicornEventBase<RequestPermissionEventEntry> {

    private static final int QIYU_PERMISSIONS_REQUEST = 200;
    private static final String RECORD_AUDIO = "android.permission.RECORD_AUDIO";
    private static final String CAMERA = "android.permission.CAMERA";
    private static final String READ_EXTERNAL_STORAGE = "android.permission.READ_EXTERNAL_STORAGE";
    private static final String WRITE_EXTERNAL_STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";
    private static final String READ_MEDIA_AUDIO = "android.permission.READ_MEDIA_AUDIO";
    private static final String READ_MEDIA_IMAGES = "android.permission.READ_MEDIA_IMAGES";
    private static final String READ_MEDIA_VIDEO = "android.permission.READ_MEDIA_VIDEO";

    /**
     * Maps each permission string to a localized explanation, filled once in the constructor.
     * Several permissions share one text, for example RECORD_AUDIO and CAMERA both map to
     * kr_request_permission_camera_audio.
     */
    private final Map<String, String> permissionHandlerMap = new HashMap<>();

    public QiYuRequestPermissionEvent(Context context) {
        permissionHandlerMap.put(RECORD_AUDIO, ResourcesUtil.getString(context, "kr_request_permission_camera_audio"));
        permissionHandlerMap.put(CAMERA, ResourcesUtil.getString(context, "kr_request_permission_camera_audio"));
        permissionHandlerMap.put(READ_EXTERNAL_STORAGE, ResourcesUtil.getString(context, "kr_request_permission_storage"));
        permissionHandlerMap.put(WRITE_EXTERNAL_STORAGE, ResourcesUtil.getString(context, "kr_request_permission_storage"));
        permissionHandlerMap.put(READ_MEDIA_AUDIO, ResourcesUtil.getString(context, "kr_request_permission_file"));
        permissionHandlerMap.put(READ_MEDIA_IMAGES, ResourcesUtil.getString(context, "kr_request_permission_media"));
        permissionHandlerMap.put(READ_MEDIA_VIDEO, ResourcesUtil.getString(context, "kr_request_permission_media"));
    }

    /**
     * Turns permission names into one message by looking each up in permissionHandlerMap and
     * collecting the texts in a HashSet, which removes duplicates. Unknown permissions and empty
     * texts are skipped. Example: [CAMERA, RECORD_AUDIO, READ_EXTERNAL_STORAGE] yields two
     * distinct texts joined by "、". Their order follows HashSet iteration, not list order.
     */
    private String transToPermissionStr(List<String> permissionList) {
        if (permissionList == null || permissionList.isEmpty()) {
            return "";
        }
        HashSet<String> permissionSet = new HashSet<>();
        for (int i = 0; i < permissionList.size(); i++) {
            if (!TextUtils.isEmpty(permissionHandlerMap.get(permissionList.get(i)))) {
                permissionSet.add(permissionHandlerMap.get(permissionList.get(i)));
            }
        }
        if (permissionSet.isEmpty()) {
            return "";
        }
        StringBuilder permissionStringBuilder = new StringBuilder();
        for (String str : permissionSet) {
            permissionStringBuilder.append(str);
            permissionStringBuilder.append("、");
        }
        if (permissionStringBuilder.length() > 0) {
            // Removes the single trailing "、" left by the loop.
            permissionStringBuilder.deleteCharAt(permissionStringBuilder.length() - 1);
        }
        return permissionStringBuilder.toString();
    }

    @Override
    public void onEvent(RequestPermissionEventEntry requestPermissionEventEntry, Context context, EventCallback<RequestPermissionEventEntry> eventCallback) {
        // Returns without doing anything when there is no context or when the activity is
        // finishing. A ContextWrapper is unwrapped one level to find that activity.
        if (context == null) {
            return;
        }
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return;
            }
        } else if (context instanceof ContextWrapper) {
            if (((ContextWrapper) context).getBaseContext() instanceof Activity) {
                if (((Activity) ((ContextWrapper) context).getBaseContext()).isFinishing()) {
                    return;
                }
            }
        }

        // Keeps only the permissions not yet granted, so both the system request and the message
        // cover just what is still missing.
        List<String> tempPermission = new ArrayList<>();
        List<String> permissionList = requestPermissionEventEntry.getPermissionList();
        for (String permissionStr : permissionList) {
            if (ContextCompat.checkSelfPermission(context, permissionStr) != PackageManager.PERMISSION_GRANTED) {
                tempPermission.add(permissionStr);
            }
        }
        //需要权限一致性
        if (tempPermission.contains(READ_MEDIA_VIDEO) && !tempPermission.contains(READ_MEDIA_IMAGES)) {
            // If only one of READ_MEDIA_VIDEO and READ_MEDIA_IMAGES is ungranted, the other is
            // added, so the two are always requested together. Both map to
            // kr_request_permission_media, so the message text does not change.
            tempPermission.add(READ_MEDIA_IMAGES);
        } else if (tempPermission.contains(READ_MEDIA_IMAGES) && !tempPermission.contains(READ_MEDIA_VIDEO)) {
            tempPermission.add(READ_MEDIA_VIDEO);
        }
        //以首个未授权权限名记录是否首次申请
        boolean isFirstRequest = SpUtils.getBoolean(tempPermission.get(0), true);
        // The flag is read with a default of true, so a permission never recorded counts as a
        // first request. Only the first entry of tempPermission is used as the key, so a different
        // leading permission starts its own first-request cycle.
        if (isFirstRequest) {
            String[] systemStr = new String[tempPermission.size()];
            for (int i = 0; i < tempPermission.size(); i++) {
                systemStr[i] = tempPermission.get(i);
            }
            // requestPermissions needs an Activity. A non-Activity wrapper is unwrapped to its
            // base context, the same way the finishing check does it.
            Activity activity = (!(context instanceof Activity) && context instanceof ContextWrapper)
                    ? (Activity) ((ContextWrapper) context).getBaseContext() : (Activity) context;
            ActivityCompat.requestPermissions(activity, systemStr, QIYU_PERMISSIONS_REQUEST);
            // Storing false right after asking means the next event for the same leading
            // permission skips the system request and shows the settings dialog instead.
            SpUtils.putValue(tempPermission.get(0), false);
            return;
        }
        String msgStr;
        //场景类型为5且targetSdk>=33时使用文件权限提示
        if (requestPermissionEventEntry.getScenesType() == 5 && context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.TIRAMISU) {
            msgStr = ResourcesUtil.getString(context, "kr_request_permission_file");
        } else {
            // Otherwise the message lists the texts of all ungranted permissions. It can be empty
            // if none of them is in permissionHandlerMap.
            msgStr = transToPermissionStr(tempPermission);
        }
        WarningDialog warningDialog = new WarningDialog(context);
        warningDialog.setTitleResId("kr_notice_tips")
                .setMessageText(msgStr)
                .setNegativeBtnResId("kr_cancel")
                .setPositiveBtnResId("kr_to_setting")
                .setOnBtnClickListener(new WarningDialog.OnBtnClickListener() {
                    @Override
                    public void onNegativeBtnClick(KuroBaseDialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onPositiveBtnClick(KuroBaseDialog dialog) {
                        // Sends the user to the system permission page, since the system request
                        // was already shown once.
                        AppUtil.showPermissionManagerPage(context);
                        dialog.dismiss();
                    }
                })
                .show();
    }

    @Override
    public boolean onDenyEvent(Context context, RequestPermissionEventEntry requestPermissionEventEntry) {
        // Always returns true, whatever context or entry is passed.
        return true;
    }
}
