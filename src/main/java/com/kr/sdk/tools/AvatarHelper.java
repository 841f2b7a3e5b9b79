package com.kr.sdk.tools;

import android.widget.ImageView;

import com.kr.libcommon.tools.ResourcesUtil;

public class AvatarHelper {

    /**
     * Shows the login-channel icon for channelPlatformId; for example, 18 shows the Google icon
     * and 3 shows the guest icon. Ids without a branch leave the view's current image untouched,
     * so a reused view keeps its old icon. A null view is ignored.
     */
    public static void setLoginAvatar(ImageView imageView, int channelPlatformId) {
        if (imageView == null) {
            return;
        }
        if (channelPlatformId == 18) {
            imageView.setImageResource(
                    ResourcesUtil.getDrawableId(imageView.getContext(), "kuro_icon_login_google"));

        } else if (channelPlatformId == 16) {
            imageView.setImageResource(
                    ResourcesUtil.getDrawableId(imageView.getContext(), "kuro_icon_login_facebook"));

        } else if (channelPlatformId == 17) {
            imageView.setImageResource(
                    ResourcesUtil.getDrawableId(imageView.getContext(), "kuro_icon_login_twitter"));

        } else if (channelPlatformId == 14) {
            imageView.setImageResource(
                    ResourcesUtil.getDrawableId(imageView.getContext(), "kuro_icon_login_line"));

        } else if (channelPlatformId == 3) {
            imageView.setImageResource(
                    ResourcesUtil.getDrawableId(imageView.getContext(), "kuro_icon_login_guest"));

        } else if (channelPlatformId == 13) {
            imageView.setImageResource(
                    ResourcesUtil.getDrawableId(imageView.getContext(), "kuro_icon_login_email"));

        } else if (channelPlatformId == 20) {
            imageView.setImageResource(
                    ResourcesUtil.getDrawableId(imageView.getContext(), "kuro_icon_login_naver"));

        } else if (channelPlatformId == 21) {
            imageView.setImageResource(
                    ResourcesUtil.getDrawableId(imageView.getContext(), "kuro_icon_login_preamble_code"));
        } else if (channelPlatformId == 50) {
            imageView.setImageResource(
                    ResourcesUtil.getDrawableId(imageView.getContext(), "kuro_icon_login_pgs"));
        }
    }

}
