/*
 * Lets a WebView page pick a file to upload, either from a document picker or from a new camera
 * photo or video, and reports the result through the ValueCallback given to
 * setUploadMessageAboveL. uploadPicture shows a source dialog. The camera branch checks or
 * requests permissions, then takePhoto asks for photo or video, and cameraType launches the
 * capture into a new file. The album branch launches a chooser instead. The host must forward its
 * onActivityResult here, which answers the callback with one Uri or with null and then clears it,
 * so later answers are skipped.
 */
package com.kr.libcommon.web;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.ValueCallback;

import com.kr.libcommon.permissions.OnPermission;
import com.kr.libcommon.permissions.XXPermissions;
import com.kr.libcommon.provider.KrFileProvider;
import com.kr.libcommon.tools.ContextUtil;
import com.kr.libcommon.tools.ToastUitl;

import java.io.File;
import java.util.List;
import java.util.UUID;

public class FileChooser {
    /**
     * Request codes let onActivityResult tell which launch a result belongs to. Results with any
     * other code are ignored there.
     */
    private static final int REQUEST_CODE_ALBUM = 1;
    private static final int REQUEST_CODE_CAMERA = 2;
    private Context mContext;

    /**
     * Absolute path of the file given to the last camera launch. onActivityResult builds the
     * camera result from this path, not from the returned Intent.
     */
    private String mCurrentPhotoPath;
    private String mLastPhotoPath;

    private Context getContext() {
        return this.mContext;
    }

    public FileChooser(Context context) {
        mContext = context;
    }

    /**
     * Pending WebView file-chooser callback. It gets one answer, a Uri array or null, and is then
     * set to null so that later paths do nothing.
     */
    private ValueCallback<Uri[]> uploadMessageAboveL;

    /**
     * Call this before uploadPicture. While it is null, every answer is skipped and
     * onActivityResult returns early.
     */
    public void setUploadMessageAboveL(ValueCallback<Uri[]> uploadMessageAboveL) {
        this.uploadMessageAboveL = uploadMessageAboveL;
    }

    /**
     * If mContext yields no Activity, null is answered at once and no dialog is shown, because
     * permission requests and launches both need an Activity. Cancelling the dialog also answers
     * null.
     */
    public void uploadPicture() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("请选择上传方式");
        builder.setOnCancelListener((dialog -> {
            this.setWebViewFileCallBack();
        }));
        Activity activity = ContextUtil.getActivityFromContext(mContext);
        if (activity == null) {
            setWebViewFileCallBack();
            return;
        }
        builder.setPositiveButton("相机", (dialog, which) -> {
            // If RECORD_AUDIO and CAMERA are both already held, takePhoto runs directly. If either
            // is missing, both are requested together. A partial grant, a denial or any thrown
            // error answers null so the page is not left waiting.
            try {
                if (XXPermissions.isHasPermission(getContext(), Manifest.permission.RECORD_AUDIO)) {
                    if(XXPermissions.isHasPermission(getContext(),Manifest.permission.CAMERA)){
                        takePhoto();
                    }else {
                        XXPermissions.with(activity)
                                .permission(Manifest.permission.RECORD_AUDIO)
                                .permission(Manifest.permission.CAMERA)
                                .request(new OnPermission() {
                                    @Override
                                    public void hasPermission(List<String> grantedList, boolean isAll) {
                                        // isAll is false on a partial grant. For example, CAMERA
                                        // granted but RECORD_AUDIO denied ends with a null answer.
                                        if (isAll) {
                                            ToastUitl.showShort("获取录音和相机权限成功");
                                            takePhoto();
                                        } else {
                                            ToastUitl.showShort("获取部分权限成功，但部分权限未正常授予");
                                            setWebViewFileCallBack();
                                        }
                                    }

                                    @Override
                                    public void noPermission(List<String> deniedList, boolean isNever) {
                                        setWebViewFileCallBack();
                                        if (isNever) {
                                            ToastUitl.showShort("被永久拒绝授权，请手动授予录音和相机权限");
                                        } else {
                                            ToastUitl.showShort("获取录音和相机权限失败");
                                        }
                                    }
                                });
                    }
                } else {
                    XXPermissions.with(activity)
                            .permission(Manifest.permission.RECORD_AUDIO)
                            .permission(Manifest.permission.CAMERA)
                            .request(new OnPermission() {

                                @Override
                                public void hasPermission(List<String> granted, boolean isAll) {
                                    if (isAll) {
                                        ToastUitl.showShort("获取录音和相机权限成功");
                                        takePhoto();
                                    } else {
                                        ToastUitl.showShort("获取部分权限成功，但部分权限未正常授予");
                                        setWebViewFileCallBack();
                                    }
                                }

                                @Override
                                public void noPermission(List<String> denied, boolean quick) {
                                    setWebViewFileCallBack();
                                    if (quick) {
                                        ToastUitl.showShort("被永久拒绝授权，请手动授予录音和相机权限");
                                    } else {
                                        ToastUitl.showShort("获取录音和相机权限失败");
                                    }
                                }
                            });
                }
            } catch (Throwable e) {
                Log.e("krsdk", "? " + Log.getStackTraceString(e));
                setWebViewFileCallBack();
            }

        });
        builder.setNegativeButton("相册", (dialog, which) -> chooseAlbumPic());
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Cancels the pending upload by answering null, then drops the reference. Once nothing is
     * pending it does nothing, so repeated calls are harmless.
     */
    private void setWebViewFileCallBack() {
        if (uploadMessageAboveL != null) {
            uploadMessageAboveL.onReceiveValue(null);
            uploadMessageAboveL = null;
        }
    }

    /**
     * Second dialog: either button builds a capture intent and a file name, and cameraType does
     * the launch. Cancelling answers null.
     */
    private void takePhoto() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("请选择拍照或录像");
        builder.setOnCancelListener((dialog -> {
            this.setWebViewFileCallBack();
        }));
        builder.setNegativeButton("拍照", (dialog, which) -> {
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            StringBuilder mCurrentPhotoName = new StringBuilder();
            // The random UUID prefix gives each capture its own file, such as <uuid>_upload.png,
            // so earlier captures are not overwritten.
            mCurrentPhotoName.append(UUID.randomUUID()).append("_upload.png");

            cameraType(cameraIntent, mCurrentPhotoName);
        });
        builder.setPositiveButton("录像", (dialog, which) -> {
            Intent cameraIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            StringBuilder mCurrentPhotoName = new StringBuilder();
            // In MediaStore, quality 1 asks for high-quality video.
            cameraIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
            mCurrentPhotoName.append(UUID.randomUUID()).append("_video.mp4");

            cameraType(cameraIntent, mCurrentPhotoName);
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    private void chooseAlbumPic() {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("*/*");
        Activity activity = ContextUtil.getActivityFromContext(mContext);
        if (activity != null) {
            activity.startActivityForResult(Intent.createChooser(i, "File Chooser"), REQUEST_CODE_ALBUM);
        }
    }

    /**
     * Points the capture at a new file under the app's external Pictures directory and launches
     * it. It returns without launching when an argument is null or that directory is unavailable.
     * mCurrentPhotoPath is saved before the launch so the result can find the file.
     */
    private void cameraType(Intent cameraIntent, StringBuilder mCurrentPhotoName) {
        if (cameraIntent == null || mCurrentPhotoName == null) {
            return;
        }
        File storage = getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (storage == null) {
            return;
        }
        File file = new File(storage, mCurrentPhotoName.toString());
        Uri mCurrentPhotoFile;
        if (Build.VERSION.SDK_INT >= 24) {
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            cameraIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            mCurrentPhotoFile = KrFileProvider.genUriForFile(getContext().getApplicationContext(), file);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, mCurrentPhotoFile);
        } else {
            mCurrentPhotoFile = Uri.fromFile(file);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, mCurrentPhotoFile);
        }
        mCurrentPhotoPath = file.getAbsolutePath();
        Activity activity = ContextUtil.getActivityFromContext(mContext);
        if (activity != null) {
            activity.startActivityForResult(cameraIntent, REQUEST_CODE_CAMERA);
        }
    }

    /**
     * Answers the pending callback once. A non-OK result, or a case that yields no Uri, answers
     * null. Otherwise the callback gets a one-element array.
     */
    public void onActivityResult(final Context context, final int requestCode, final int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE_ALBUM && requestCode != REQUEST_CODE_CAMERA) {
            return;
        }
        // With nothing pending, the page already has its answer, so the result is dropped.
        if (uploadMessageAboveL == null) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            setWebViewFileCallBack();
            return;
        }
        Uri result = null;
        switch (requestCode) {
            case REQUEST_CODE_ALBUM:
                if (data != null) {
                    result = data.getData();
                }
                break;
            case REQUEST_CODE_CAMERA:
                // Camera result: for a saved path such as .../Pictures/<uuid>_upload.png, a
                // media-scan broadcast is sent for the file when an Activity is available. The
                // file Uri for that path becomes the answer.
                if (!TextUtils.isEmpty(mCurrentPhotoPath)) {
                    final File file = new File(mCurrentPhotoPath);
                    final Uri localUri = Uri.fromFile(file);
                    Intent localIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, localUri);
                    Activity activity = ContextUtil.getActivityFromContext(mContext);
                    if (activity != null) {
                        activity.sendBroadcast(localIntent);
                    }
                    result = Uri.fromFile(file);
                    mLastPhotoPath = mCurrentPhotoPath;
                }
                break;
        }
        // For example, an album result without data, or a camera result with no saved path, leaves
        // result null and answers null.
        if (result != null) {
            if (uploadMessageAboveL != null) {
                uploadMessageAboveL.onReceiveValue(new Uri[]{result});
                uploadMessageAboveL = null;
            }
        } else {
            setWebViewFileCallBack();
        }
    }
}
