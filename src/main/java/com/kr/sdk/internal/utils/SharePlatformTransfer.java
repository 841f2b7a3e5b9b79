/*
 * Maps share platform codes defined in KrSharePlatform to their string names and back.
 * SdkGlobalCallbackHelper uses intToString to put platform names into its SHARE and
 * QUERY_SHARE_PLATFORM payloads.
 */
package com.kr.sdk.internal.utils;

import com.kr.libcommon.constants.KrSharePlatform;

public class SharePlatformTransfer {
    private SharePlatformTransfer(){

    }

    /**
     * UNKNOWN and any unlisted code both map to "", so the returned string cannot tell them apart.
     */
    public static String intToString(int platform){
        switch (platform){
            case KrSharePlatform.UNKNOWN:
                return "";
            case KrSharePlatform.TWITTER:
                return KrSharePlatform.TWITTER_STR;
            case KrSharePlatform.FACEBOOK:
                return KrSharePlatform.FACEBOOK_STR;
            case KrSharePlatform.INSTAGRAM:
                return KrSharePlatform.INSTAGRAM_STR;
            case KrSharePlatform.TIKTOK:
                return KrSharePlatform.TIK_TOK_STR;
            default:
                return "";
        }
    }

    /**
     * equals is called on each constant, so a null argument does not throw. Null, a differently
     * cased name or any other unmatched string gives UNKNOWN.
     */
    public static int stringToInt(String platform){
        if (KrSharePlatform.TWITTER_STR.equals(platform)){
            return KrSharePlatform.TWITTER;
        }else if (KrSharePlatform.FACEBOOK_STR.equals(platform)){
            return KrSharePlatform.FACEBOOK;
        }else if (KrSharePlatform.INSTAGRAM_STR.equals(platform)){
            return KrSharePlatform.INSTAGRAM;
        }else if (KrSharePlatform.TIK_TOK_STR.equals(platform)){
            return KrSharePlatform.TIKTOK;
        }else {
            return KrSharePlatform.UNKNOWN;
        }
    }
}
