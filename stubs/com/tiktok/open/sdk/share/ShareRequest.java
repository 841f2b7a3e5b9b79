// Stand-in for the TikTok open SDK's share request (the SDK talks to the TikTok app, which is not
// here): what the app asks to share and where the answer goes back to.
package com.tiktok.open.sdk.share;

import com.tiktok.open.sdk.share.model.MediaContent;

public class ShareRequest {
    final String mClientKey;
    final MediaContent mMediaContent;
    final Format mShareFormat;
    final String mPackageName;
    final String mResultActivityFullPath;

    public ShareRequest(String clientKey, MediaContent mediaContent, Format shareFormat,
                        String packageName, String resultActivityFullPath) {
        mClientKey = clientKey;
        mMediaContent = mediaContent;
        mShareFormat = shareFormat;
        mPackageName = packageName;
        mResultActivityFullPath = resultActivityFullPath;
    }

    @Override
    public String toString() {
        return "clientKey=" + mClientKey + " media=" + mMediaContent + " format=" + mShareFormat
                + " package=" + mPackageName + " resultActivity=" + mResultActivityFullPath;
    }
}
