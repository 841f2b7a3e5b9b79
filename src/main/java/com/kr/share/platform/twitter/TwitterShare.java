/*
 * Shares an image, with optional text, to the X app. It checks that the app is installed, has the
 * base class save the image to the album, then sends an ACTION_SEND intent aimed at that package.
 * Outcomes go through shareSuccess or shareFailed.
 */
package com.kr.share.platform.twitter;

import android.content.Intent;
import android.text.TextUtils;

import com.kr.libcommon.constants.KrSharePlatform;
import com.kr.libcommon.listener.internal.IShareInternalListener;
import com.kr.libcommon.provider.KrFileProvider;
import com.kr.libcommon.tools.CommonUtils;
import com.kr.share.platform.BaseShare;

import java.io.File;

/**
 * X 
 */

public class TwitterShare extends BaseShare<TwitterShareData> {

    /**
     * Used both for the install check and to limit the intent to this app.
     */
    private final static String PACKAGE_NAME = "com.twitter.android";

    @Override
    public void share(TwitterShareData shareData) {
        if (!CommonUtils.isAppInstall(PACKAGE_NAME)) {
            shareFailed(KrSharePlatform.TWITTER, IShareInternalListener.ERROR_CODE_NOT_INSTALL, "X not install.");
            return;
        }

        saveImageToAlbum(1, shareData.getImage(), imagePath -> {
            try {
                // An empty path from the save callback means the image could not be written.
                if (TextUtils.isEmpty(imagePath)) {
                    shareFailed(KrSharePlatform.TWITTER, -1, "Save image file to album failed.");
                    return;
                }

                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/*");
                // A provider URI, rather than a raw file path, lets the X app read the saved
                // image.
                intent.putExtra(Intent.EXTRA_STREAM, KrFileProvider.genUriForFile(getActivity(), new File(imagePath)));
                if (!TextUtils.isEmpty(shareData.getText())) {
                    intent.putExtra(Intent.EXTRA_TEXT, shareData.getText());
                }
                intent.setPackage(PACKAGE_NAME);
                getActivity().startActivity(intent);
                // Success means the activity was launched, not that a post was published.
                shareSuccess(KrSharePlatform.TWITTER);
            } catch (Exception e) {
                // Any error in building the URI or launching becomes a failure with code -1.
                shareFailed(KrSharePlatform.TWITTER, -1, e.getMessage());
            }
        });
    }
}
