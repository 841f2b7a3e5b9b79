// Stand-in for the TikTok open SDK's shared media (the SDK talks to the TikTok app, which is not
// here): the media type and the content URIs.
package com.tiktok.open.sdk.share.model;

import com.tiktok.open.sdk.share.MediaType;

import java.util.ArrayList;

public class MediaContent {
    private final MediaType mMediaType;
    private final ArrayList<String> mMediaPaths;

    public MediaContent(MediaType mediaType, ArrayList<String> mediaPaths) {
        mMediaType = mediaType;
        mMediaPaths = mediaPaths;
    }

    @Override
    public String toString() {
        return mMediaType + " " + mMediaPaths;
    }
}
