// Stand-in for the TikTok open SDK's media type (the SDK talks to the TikTok app, which is not
// here).
package com.tiktok.open.sdk.share;

public enum MediaType {
    IMAGE
}
