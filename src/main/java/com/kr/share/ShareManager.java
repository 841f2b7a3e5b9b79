/*
 * Takes a share request as JSON text plus image bytes, parses it on a worker thread, reports a
 * click event, checks the platform and activity, and hands the work to a new per-platform share
 * object. Failures found before that hand-off go to the internal share listener held by
 * KrListenerManager. A TikTok share object is kept only after its open-third-app callback reports
 * success. The next call to handleShareResponse or onResume forwards to that object and clears it,
 * so only the first of the two calls reaches it.
 */
package com.kr.share;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.kr.libcommon.constants.KrSharePlatform;
import com.kr.libcommon.listener.internal.IShareInternalListener;
import com.kr.libcommon.manager.KrListenerManager;
import com.kr.libcommon.tools.CommonUtils;
import com.kr.libcommon.tools.EventsReportedUtil;
import com.kr.libcommon.tools.LogUtil;
import com.kr.libcommon.tools.ThreadManager;
import com.kr.share.platform.facebook.FacebookShare;
import com.kr.share.platform.facebook.FacebookShareData;
import com.kr.share.platform.instagram.InstagramShare;
import com.kr.share.platform.instagram.InstagramShareData;
import com.kr.share.platform.tiktok.TikTokShare;
import com.kr.share.platform.tiktok.TikTokShareData;
import com.kr.share.platform.twitter.TwitterShare;
import com.kr.share.platform.twitter.TwitterShareData;

/**
 * 分享管理类
 *
 */
public class ShareManager {

    /**
     * volatile is needed for the double-checked locking in getInstance, so a thread that sees a
     * non-null value also sees a fully built instance.
     */
    private static volatile ShareManager sInstance;

    /**
     * Set only from the listener in shareWithTikTok when the app launch succeeds. Cleared by
     * whichever of handleShareResponse or onResume runs first.
     */
    private TikTokShare mTikTokShare;

    public interface SaveImageToAlbumListener {

        /**
         * 保存图片到相册成功，提供图片路径
         */
        void onSuccess(String imagePath);
    }

    private ShareManager() {

    }

    /**
     * The outer check skips the lock once the instance exists. The inner check stops two threads
     * that both saw null from each creating an instance.
     */
    public static ShareManager getInstance() {
        if (sInstance == null) {
            synchronized (ShareManager.class) {
                if (sInstance == null) {
                    sInstance = new ShareManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Only logs when the config is missing; nothing else here depends on it.
     */
    public void init() {
        if (CommonUtils.getConfig() == null) {
            LogUtil.openLog("Config is null.");
        }
    }

    /**
     * 分享
     */
    public void share(Activity activity, String keyParams, byte[] imageData) {
        // Parsing, event reporting and the platform share calls all run on the worker thread, not
        // on the caller's thread.
        ThreadManager.runOnWorkThread(() -> {
            try {
                JSONObject jsonObj = JSON.parseObject(keyParams);
                // A null parse result fails with platform 0, because no platform could be read.
                // Malformed JSON throws instead and ends up in the catch below.
                if (jsonObj == null) {
                    shareFailed(0, -1, "Share failed. Parse json params failed.");
                    return;
                }
                String text = jsonObj.getString("text");
                // fastjson's getIntValue gives 0 when the key is missing, and that value is then
                // compared with UNKNOWN.
                int platform = jsonObj.getIntValue("platform");

                // Reported before any validation, so requests rejected below are still counted as
                // clicks.
                EventsReportedUtil.shareClick(platform);

                if (platform == KrSharePlatform.UNKNOWN) {
                    shareFailed(platform, -1, "unknown platform");
                    return;
                }

                if (activity == null) {
                    shareFailed(platform, -1, "GameActivity is null");
                    return;
                }

                switch (platform) {
                    case KrSharePlatform.TWITTER:
                        shareWithTwitter(activity, text, imageData);
                        break;
                    case KrSharePlatform.FACEBOOK:
                        shareWithFacebook(activity, imageData);
                        break;
                    case KrSharePlatform.INSTAGRAM:
                        shareWithInstagram(activity, imageData);
                        break;
                    case KrSharePlatform.TIKTOK:
                        shareWithTikTok(activity, imageData);
                        break;
                    // Covers platform values that are not UNKNOWN yet match none of the four
                    // handled platforms.
                    default:
                        shareFailed(platform, -1, "Platform not found.");
                        break;
                }
            } catch (Exception e) {
                LogUtil.e(e);
                shareFailed(0, -1, e.getMessage());
            }
        });
    }

    private void shareWithTwitter(Activity activity, String text, byte[] imageData) {
        TwitterShareData data = new TwitterShareData();
        data.setText(text);
        data.setImage(imageData);

        TwitterShare twitterShare = new TwitterShare();
        twitterShare.setActivity(activity);
        twitterShare.share(data);
    }

    private void shareWithFacebook(Activity gameActivity, byte[] imageData) {
        FacebookShareData data = new FacebookShareData();
        data.setImage(imageData);

        FacebookShare facebookShare = new FacebookShare();
        facebookShare.setActivity(gameActivity);
        facebookShare.share(data);
    }

    private void shareWithInstagram(Activity gameActivity, byte[] imageData) {
        InstagramShareData data = new InstagramShareData();
        data.setImage(imageData);

        InstagramShare instagramShare = new InstagramShare();
        instagramShare.setActivity(gameActivity);
        instagramShare.share(data);
    }

    private void shareWithTikTok(Activity gameActivity, byte[] imageData) {
        TikTokShareData data = new TikTokShareData();
        data.setImage(imageData);

        TikTokShare tiktokShare = new TikTokShare();
        tiktokShare.setActivity(gameActivity);
        // Only a successful launch stores the instance; a failed launch leaves the field as it
        // was.
        tiktokShare.setOpenThirdAppListener(result -> {
            if (result) {
                mTikTokShare = tiktokShare;
            }
        });
        tiktokShare.share(data);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Forwards the response once and then clears the field, so a repeated call or a later onResume
     * does nothing.
     */
    public void handleShareResponse(Intent intent) {
        if (mTikTokShare != null) {
            mTikTokShare.handleShareResponse(intent);
            mTikTokShare = null;
        }
    }

    /**
     * Shares the single stored TikTok object with handleShareResponse; whichever runs first
     * consumes it.
     */
    public void onResume() {
        if (mTikTokShare != null) {
            mTikTokShare.onResume();
            mTikTokShare = null;
        }
    }

    /**
     * Does nothing when no internal share listener is registered. Callers in this class always
     * pass -1 as the error code.
     */
    protected void shareFailed(int platform, int errCode, String errMsg) {
        IShareInternalListener shareListener = KrListenerManager.getInstance().getInternalShareListener();
        if (shareListener != null) {
            shareListener.onError(platform, errCode, errMsg);
        }
    }
}
