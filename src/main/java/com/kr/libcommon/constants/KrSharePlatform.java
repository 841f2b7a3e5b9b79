/*
 * Share platform codes as ints 0 to 7, with 0 meaning UNKNOWN, plus uppercase string names for
 * four platforms.
 */
package com.kr.libcommon.constants;

public interface KrSharePlatform {

    int UNKNOWN = 0;
    int TWITTER = 1;
    int FACEBOOK = 2;
    int INSTAGRAM = 3;
    int TIKTOK = 4;
    int KAKAO_STORY = 5;
    int NAVER = 6;
    int KAKAO_TALK = 7;

    String FACEBOOK_STR = "FACEBOOK";
    String INSTAGRAM_STR = "INSTAGRAM";
    String TIK_TOK_STR = "TIK_TOK";
    String TWITTER_STR = "TWITTER";

}
