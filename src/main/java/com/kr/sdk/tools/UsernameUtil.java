/*
 * Picks the display name for an SDK user: a masked email for email logins, a masked cuid for
 * USER_TYPE_PREAMBLE_CODE logins, otherwise the third-party nickname, or the login name when that
 * nickname is empty. A null user yields an empty string.
 */
package com.kr.sdk.tools;

import android.text.TextUtils;

import com.kr.sdk.constans.Constants;
import com.kr.sdk.entity.SdkUser;

public class UsernameUtil {

    private UsernameUtil() {
    }

    public static String getUsernameForShow(SdkUser user) {
        if (user == null) {
            return "";
        }

        if (user.loginType == Constants.UserType.USER_TYPE_EMAIL) {
            return EmailMaskHelper.mask(user.email);
        }

        if (user.loginType == Constants.UserType.USER_TYPE_PREAMBLE_CODE) {
            return CUIdMaskHelper.mask(user.cuid);
        }

        return TextUtils.isEmpty(user.thirdNickName) ? user.loginName : user.thirdNickName;
    }

}
