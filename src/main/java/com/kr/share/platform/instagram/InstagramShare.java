/*
 * Shares a bitmap to the Instagram app. share fails early, with the not-installed code or -1, if
 * the package is missing or the image is null. Otherwise it saves the image and, in the save
 * callback, sends an ACTION_SEND image intent whose stream is a URI for the saved file.
 */
package com.kr.share.platform.instagram;

import android.content.Intent;
import android.text.TextUtils;

import com.kr.libcommon.constants.KrSharePlatform;
import com.kr.libcommon.listener.internal.IShareInternalListener;
import com.kr.libcommon.provider.KrFileProvider;
import com.kr.libcommon.tools.CommonUtils;
import com.kr.share.platform.BaseShare;

import java.io.File;

/**
 * 分享到instagram
 */
public class InstagramShare extends BaseShare<InstagramShareData> {

    /**
     * Checked for installation and also set as the intent's package, so the send resolves only
     * within this app.
     */
    private static final String PACKAGE_NAME = "com.instagram.android";

    @Override
    public void share(InstagramShareData shareData) {

        if (!CommonUtils.isAppInstall(PACKAGE_NAME)) {
            shareFailed(KrSharePlatform.INSTAGRAM, IShareInternalListener.ERROR_CODE_NOT_INSTALL, "Instagram not install.");
            return;
        }

        if (shareData.getImage() == null) {
            shareFailed(KrSharePlatform.INSTAGRAM, -1, "Bitmap can not be null in instagram share.");
            return;
        }

        saveImageToAlbum(3, shareData.getImage(), imagePath -> {
            try {
                if (TextUtils.isEmpty(imagePath)) {
                    shareFailed(KrSharePlatform.INSTAGRAM, -1, "Save image file to album failed.");
                    return;
                }

                final Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_STREAM, KrFileProvider.genUriForFile(getActivity(), new File(imagePath)));

                intent.setPackage(PACKAGE_NAME);
                getActivity().startActivity(intent);
                // Success means the launch call returned without throwing; any exception becomes a
                // -1 failure carrying its message.
                shareSuccess(KrSharePlatform.INSTAGRAM);
            } catch (Exception e) {
                shareFailed(KrSharePlatform.INSTAGRAM, -1, e.getMessage());
            }
        });
    }
}
