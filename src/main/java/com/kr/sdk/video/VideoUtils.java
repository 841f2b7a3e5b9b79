/*
 * Plays a sound resource on the main thread, but only when the init result and its data exist and
 * the audioSwitch flag is on. A null context also makes the call return without effect. Creating,
 * starting and releasing the player all happen inside a Runnable posted to the shared main
 * handler.
 */
package com.kr.sdk.video;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;

import com.kr.libcommon.tools.CommonManager;
import com.kr.sdk.entity.InitResult;
import com.kr.sdk.newwork.SDKHttpApi;

/**
 * 播放音频的工具
 */
public class VideoUtils {

    /**
     * Holds the player from the most recent posted run, and each run overwrites it.
     */
    private static MediaPlayer mediaPlayer;
    /**
     * 播放音频
     */
    public static synchronized void playVideo(final Context context, final int resid) {
        InitResult initResult = SDKHttpApi.getInstance().getInitResult();
        if (initResult == null || initResult.data == null) {
            return;
        }
        if (!initResult.data.audioSwitch) {
            return;
        }
        if (context == null) {
            return;
        }

        CommonManager.getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                mediaPlayer = MediaPlayer.create(context, resid);
                if (null != mediaPlayer) {
                    // Each player stops and releases itself when its playback ends, so finished
                    // players are freed here.
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            Log.d("VideoUtils",resid+"---播放完毕");
                            mp.stop();
                            mp.release();
                        }
                    });
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.stop();
                        mediaPlayer.release();
                    }
                    mediaPlayer.start();
                }
            }
        });

    }

}
