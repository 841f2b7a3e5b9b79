/*
 * Base type for per-platform share implementations, typed by their share data. It holds the
 * activity and an optional open-third-app listener for subclasses to call. It also provides
 * helpers that write image bytes to a file and report success or failure to the internal share
 * listener. setActivity must come before a save into the private cache, because that path reads
 * the activity's cache directory.
 */
package com.kr.share.platform;

import android.app.Activity;
import android.text.TextUtils;

import com.kr.libcommon.listener.internal.IShareInternalListener;
import com.kr.libcommon.manager.KrListenerManager;
import com.kr.libcommon.tools.FileUtils;
import com.kr.libcommon.tools.ImageFormatChecker;
import com.kr.libcommon.tools.LogUtil;
import com.kr.share.ShareManager;

import java.io.File;

public abstract class BaseShare<T> {

    private Activity mActivity;
    private OpenThirdAppListener mOpenThirdAppListener;

    public interface OpenThirdAppListener {

        /**
         * 开启第三方应用结果回调
         */
        void onResult(boolean isSuccess);
    }

    public void setActivity(Activity activity) {
        this.mActivity = activity;
    }

    public Activity getActivity() {
        return mActivity;
    }

    public abstract void share(T shareData);

    /**
     * 保存图片到存储
     * 未指定目录，存到缓存中
     */
    protected void saveImageToAlbum(int platform, byte[] imageData, ShareManager.SaveImageToAlbumListener listener) {
        // An empty directory name makes doSaveImageToAlbum use the private cache folder.
        saveImageToAlbum(platform, "", imageData, listener);
    }

    /**
     * 保存图片到相册
     * 给出图片的路径
     *
     * @param platform 第三方platform
     */
    protected void saveImageToAlbum(int platform, String pictureDir, byte[] imageData, ShareManager.SaveImageToAlbumListener listener) {
        // Saves on the calling thread and then always calls onSuccess. When saving failed, the
        // path passed is an empty string, so listeners must check it.
        String path = doSaveImageToAlbum(pictureDir, imageData);
        listener.onSuccess(path);
    }

    private String doSaveImageToAlbum(String pictureDir, byte[] imageData) {
        try {
            // The detected format only picks the suffix: JPG gives .jpg, GIF gives .gif, and
            // anything else gives .png.
            ImageFormatChecker.ImageFormat imageFormat = ImageFormatChecker.checkImageFormat(imageData);

            String fileSuffix;
            switch (imageFormat) {
                case JPG:
                    fileSuffix = ".jpg";
                    break;
                case GIF:
                    fileSuffix = ".gif";
                    break;
                default:
                    fileSuffix = ".png";
                    break;
            }

            // 未指定目录时使用沙盒缓存目录
            boolean isPrivate = TextUtils.isEmpty(pictureDir);
            if (isPrivate) {
                // Files go into a "shareCache" folder under the activity's cache directory,
                // created on first use.
                File privateDir = new File(getActivity().getCacheDir(), "shareCache");
                if (!privateDir.exists()) {
                    privateDir.mkdirs();
                }
                pictureDir = privateDir.getAbsolutePath();
            }
            // The file name is the current millisecond count plus the suffix.
            return FileUtils.saveFile(pictureDir,
                    System.currentTimeMillis() + fileSuffix,
                    imageData);
        } catch (Exception e) {
            LogUtil.e(e);
        }
        return "";
    }

    /**
     * Does nothing when no internal share listener is registered.
     */
    protected void shareSuccess(int platform) {
        IShareInternalListener shareListener = KrListenerManager.getInstance().getInternalShareListener();
        if (shareListener != null) {
            shareListener.onSuccess(platform);
        }
    }

    protected void shareFailed(int platform, int errCode, String errMsg) {
        IShareInternalListener shareListener = KrListenerManager.getInstance().getInternalShareListener();
        if (shareListener != null) {
            shareListener.onError(platform, errCode, errMsg);
        }
    }

    /**
     * Only stores the listener; the subclass decides when to call it. ShareManager uses it to keep
     * a TikTok share.
     */
    public void setOpenThirdAppListener(OpenThirdAppListener openThirdAppListener) {
        this.mOpenThirdAppListener = openThirdAppListener;
    }

    public OpenThirdAppListener getOpenThirdAppListener() {
        return mOpenThirdAppListener;
    }
}
