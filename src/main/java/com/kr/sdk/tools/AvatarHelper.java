/*
 * Sets a login-platform icon on an ImageView by matching a channel platform id against the
 * user-type constants and loading the drawable with the matching name.
 */
package com.kr.sdk.tools;

import android.widget.ImageView;

import com.kr.libcommon.tools.ResourcesUtil;
import com.kr.sdk.constans.Constants;

public class AvatarHelper {

    public static void setLoginAvatar(ImageView imageView, int channelPlatformId) {
        // A null view is ignored instead of raising an exception.
        if (imageView == null) {
            return;
        }
        // The id is compared with each of the nine constants in turn. An id that matches none of
        // them leaves the view's current image unchanged. Drawables are found by string name, not
        // by R constants, so a renamed resource is not caught at compile time.
        if (channelPlatformId == Constants.UserType.USER_TYPE_GOOGLE) {
            imageView.setImageResource(
                    ResourcesUtil.getDrawableId(imageView.getContext(), "kuro_icon_login_google"));

        } else if (channelPlatformId == Constants.UserType.USER_TYPE_FACEBOOK) {
            imageView.setImageResource(
                    ResourcesUtil.getDrawableId(imageView.getContext(), "kuro_icon_login_facebook"));

        } else if (channelPlatformId == Constants.UserType.USER_TYPE_TWITTER) {
            imageView.setImageResource(
                    ResourcesUtil.getDrawableId(imageView.getContext(), "kuro_icon_login_twitter"));

        } else if (channelPlatformId == Constants.UserType.USER_TYPE_LINE) {
            imageView.setImageResource(
                    ResourcesUtil.getDrawableId(imageView.getContext(), "kuro_icon_login_line"));

        } else if (channelPlatformId == Constants.UserType.USER_TYPE_GUEST) {
            imageView.setImageResource(
                    ResourcesUtil.getDrawableId(imageView.getContext(), "kuro_icon_login_guest"));

        } else if (channelPlatformId == Constants.UserType.USER_TYPE_EMAIL) {
            imageView.setImageResource(
                    ResourcesUtil.getDrawableId(imageView.getContext(), "kuro_icon_login_email"));

        } else if (channelPlatformId == Constants.UserType.USER_TYPE_NAVER) {
            imageView.setImageResource(
                    ResourcesUtil.getDrawableId(imageView.getContext(), "kuro_icon_login_naver"));

        } else if (channelPlatformId == Constants.UserType.USER_TYPE_PREAMBLE_CODE) {
            imageView.setImageResource(
                    ResourcesUtil.getDrawableId(imageView.getContext(), "kuro_icon_login_preamble_code"));
        } else if (channelPlatformId == Constants.UserType.USER_TYPE_PGS) {
            imageView.setImageResource(
                    ResourcesUtil.getDrawableId(imageView.getContext(), "kuro_icon_login_pgs"));
        }
    }

}
