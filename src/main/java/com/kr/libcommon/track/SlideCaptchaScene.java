/*
 * Source-retained int constants naming two slide-captcha login scenes.
 */
package com.kr.libcommon.track;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface SlideCaptchaScene {
    int EMAIL_LOGIN = 7; // 邮箱登录
    int PREAMBLE_CODE_LOGIN = 8; // 前缀号码登录
}
