/*
 * Shares a bitmap to an installed TikTok app through the TikTok open SDK. share runs three guards
 * in order: app installed and signed as expected, image present, config holding a TikTok app key.
 * Each guard reports a failure and stops; after them, the image is saved and doShare builds and
 * sends a ShareRequest. mShareApi is kept from doShare so handleShareResponse can parse the result
 * intent later.
 */
package com.kr.share.platform.tiktok;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.kr.libcommon.constants.KrSharePlatform;
import com.kr.libcommon.listener.internal.IShareInternalListener;
import com.kr.libcommon.model.ConfingInfo;
import com.kr.libcommon.provider.KrFileProvider;
import com.kr.libcommon.tools.CommonUtils;
import com.kr.share.platform.BaseShare;
import com.kr.share.platform.tiktok.appcheck.TikTokAppCheckUtil;
import com.tiktok.open.sdk.share.Format;
import com.tiktok.open.sdk.share.MediaType;
import com.tiktok.open.sdk.share.ShareApi;
import com.tiktok.open.sdk.share.ShareRequest;
import com.tiktok.open.sdk.share.ShareResponse;
import com.tiktok.open.sdk.share.model.MediaContent;

import java.io.File;
import java.util.ArrayList;

/**
 * 分享到tiktok
 */
public class TikTokShare extends BaseShare<TikTokShareData> {

    /**
     * The two package names are the same ones checked in TikTokAppCheckUtil; either may be the
     * installed one.
     */
    private static final String TIKTOK_M_PACKAGE = "com.zhiliaoapp.musically";

    //tiktok
    private static final String TIKTOK_T_PACKAGE = "com.ss.android.ugc.trill";

    /**
     * Null until doShare first runs; handleShareResponse ignores responses while it is null.
     */
    private ShareApi mShareApi;

    @Override
    public void share(TikTokShareData shareData) {
        if (!TikTokAppCheckUtil.isTikTokAppInstalled(getActivity())){
            shareFailed(KrSharePlatform.TIKTOK, IShareInternalListener.ERROR_CODE_NOT_INSTALL, "TikTok not install.");
            return;
        }

        if (shareData.getImage() == null) {
            shareFailed(KrSharePlatform.TIKTOK, -1, "Bitmap can not be null in TikTok share.");
            return;
        }

        // The app key becomes the clientKey of the request, so a missing config or empty key stops
        // the share before any image is saved.
        ConfingInfo confingInfo = CommonUtils.getConfig();
        if(confingInfo == null || TextUtils.isEmpty(confingInfo.getKrTikTokAppKey())) {
            shareFailed(KrSharePlatform.TIKTOK, -1, "TikTok params is null.");
            return;
        }
        saveImageToAlbum(4, shareData.getImage(), imagePath -> {
            if (TextUtils.isEmpty(imagePath)) {
                shareFailed(KrSharePlatform.TIKTOK, -1, "Save image file to album failed.");
                return;
            }
            doShare(confingInfo.getKrTikTokAppKey(), imagePath);
        });
    }

    private void doShare(String clientKey, String imagePath) {
        try {
            mShareApi = new ShareApi(getActivity());
            Uri uri = KrFileProvider.genUriForFile(getActivity(), new File(imagePath));
            ArrayList<String> imageList = new ArrayList<>();
            imageList.add(uri.toString());
            MediaContent mediaContent = new MediaContent(MediaType.IMAGE, imageList);
            // Read permission on the URI goes to both packages because this method does not know
            // which of them is installed.
            getActivity().grantUriPermission(TIKTOK_M_PACKAGE, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            getActivity().grantUriPermission(TIKTOK_T_PACKAGE, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);

            // Besides the key and the media, the request names the calling package and the
            // activity's class name.
            ShareRequest shareRequest = new ShareRequest(clientKey, mediaContent, Format.DEFAULT, getActivity().getPackageName(), getActivity().getLocalClassName());
            // A false result is reported as a failure and then passed to the open-app listener,
            // just like a true one.
            boolean resultShare = mShareApi.share(shareRequest);
            if (!resultShare) {
                shareFailed(KrSharePlatform.TIKTOK, -1, "Share failed.");
            }
            getOpenThirdAppListener().onResult(resultShare);
        } catch (Exception e) {
            shareFailed(KrSharePlatform.TIKTOK, -1, e.getMessage());
        }
    }

    public void handleShareResponse(Intent intent) {
        if (mShareApi == null) {
            return;
        }
        ShareResponse shareResponse = mShareApi.getShareResponseFromIntent(intent);
        if(shareResponse == null) {
            return;
        }
        // Error code 0 means success; any other code is passed to shareFailed unchanged, together
        // with its message.
        int errorCode = shareResponse.getErrorCode();
        if (errorCode == 0) {
            shareSuccess(KrSharePlatform.TIKTOK);
        } else {
            shareFailed(KrSharePlatform.TIKTOK, errorCode, shareResponse.getErrorMsg());
        }
    }


    /**
     * onResume的时候返回成功
     */
    public void onResume() {
        shareSuccess(KrSharePlatform.TIKTOK);
    }
}
