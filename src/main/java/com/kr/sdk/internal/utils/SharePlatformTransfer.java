package com.kr.sdk.internal.utils;

public class SharePlatformTransfer {
    private SharePlatformTransfer(){

    }

    /**
     * Code 0 and any unknown code both map to "". stringToInt maps unknown or null names back to
     * 0, so codes 1 to 4 round-trip.
     */
    public static String intToString(int platform){
        switch (platform){
            case 0:
                return "";
            case 1:
                return "TWITTER";
            case 2:
                return "FACEBOOK";
            case 3:
                return "INSTAGRAM";
            case 4:
                return "TIK_TOK";
            default:
                return "";
        }
    }

    public static int stringToInt(String platform){
        if ("TWITTER".equals(platform)){
            return 1;
        }else if ("FACEBOOK".equals(platform)){
            return 2;
        }else if ("INSTAGRAM".equals(platform)){
            return 3;
        }else if ("TIK_TOK".equals(platform)){
            return 4;
        }else {
            return 0;
        }
    }
}
