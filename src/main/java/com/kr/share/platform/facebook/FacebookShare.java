/*
 * Shares a bitmap to the Facebook app. share reports a failure and stops if the app is missing or
 * the image is null. Otherwise shareWithSystem saves the image and, in the save callback, sends an
 * ACTION_SEND intent carrying a URI for the saved file.
 */
package com.kr.share.platform.facebook;

import android.content.Intent;
import android.text.TextUtils;

import com.kr.libcommon.constants.KrSharePlatform;
import com.kr.libcommon.listener.internal.IShareInternalListener;
import com.kr.libcommon.provider.KrFileProvider;
import com.kr.libcommon.tools.CommonUtils;
import com.kr.share.platform.BaseShare;

import java.io.File;

/**
 * 分享到facebook
 */
public class FacebookShare extends BaseShare<FacebookShareData> {
    /**
     * Serves both as the install check and as the intent's target package, so the send resolves
     * only within this app.
     */
    private static final String PACKAGE_NAME = "com.facebook.katana";

    @Override
    public void share(FacebookShareData platformShareData) {

        if (!CommonUtils.isAppInstall(PACKAGE_NAME)){
            shareFailed(KrSharePlatform.FACEBOOK, IShareInternalListener.ERROR_CODE_NOT_INSTALL, "Facebook not install.");
            return;
        }
        if(platformShareData.getImage() == null) {
            shareFailed(KrSharePlatform.FACEBOOK, -1, "Bitmap can not be null in facebook share.");
            return;
        }
        shareWithSystem(platformShareData);
    }

    /**
     * 使用系统方法调用
     */
    private void shareWithSystem(FacebookShareData platformShareData) {

        // Work continues only inside this callback; an empty path means saving produced no file.
        saveImageToAlbum(2, platformShareData.getImage(), imageFilePath -> {
            try {
                if (TextUtils.isEmpty(imageFilePath)) {
                    shareFailed(KrSharePlatform.FACEBOOK, -1, "Save image file to album failed.");
                    return;
                }

                final Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_STREAM, KrFileProvider.genUriForFile(getActivity(), new File(imageFilePath)));
                intent.setPackage(PACKAGE_NAME);
                getActivity().startActivity(intent);
                // Success is reported as soon as startActivity returns; errors from building the
                // URI or launching land in the catch as a -1 failure.
                shareSuccess(KrSharePlatform.FACEBOOK);
            } catch (Exception e) {
                shareFailed(KrSharePlatform.FACEBOOK, -1, e.getMessage());
            }
        });
    }
}
