/*
 * Asks the server to check the login token every ten minutes on the main looper. The cycle
 * restarts whenever the app moves to the foreground or background while a user is logged in.
 * startCheck stops any running cycle, registers the app-status listener and runs the first check
 * at once. stop unregisters the listener and cancels the pending check.
 */
package com.kr.sdk.tools;

import android.os.Handler;
import android.os.Looper;

import com.kr.libcommon.misc.ForegroundCallback;
import com.kr.libcommon.tools.ForeBackgroundDetector;
import com.kr.libcommon.tools.PluginUtils;
import com.kr.sdk.newwork.SDKHttpApi;

/**
 * @desc  Token状态检查工具
 */
public class TokenChecker {

    /**
     * 600 × 1000 ms gives ten minutes between checks.
     */
    private static final long INTERVAL_CHECK = 600 * 1000;

    private final Handler mHandler;

    private TokenChecker() {
        // Bound to the main looper, so follow-up checks run on the main thread whichever thread
        // started the cycle.
        mHandler = new Handler(Looper.getMainLooper());
    }

    private static class SingletonHolder {
        /**
         * The holder class defers creation until the first getInstance call, and class
         * initialization makes that creation thread-safe.
         */
        private static final TokenChecker INSTANCE = new TokenChecker();
    }

    public static TokenChecker getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 开始循环检查Token有效性
     */
    public void startCheck() {
        // 每次开始时，先停止循环
        stop();
        // 注册前后台切换回调
        ForeBackgroundDetector.getInstance().registerCallback(mForegroundCallback);
        // 启动循环检查
        mCheckRunnable.run();
    }

    /**
     * 停止检查
     */
    public void stop() {
        // startCheck calls this first, so repeated startCheck calls never stack listeners or
        // pending checks.
        ForeBackgroundDetector.getInstance().unregisterCallback(mForegroundCallback);
        mHandler.removeCallbacks(mCheckRunnable);
    }

    /**
     * 回到前台 / 切入后台时的回调
     */
    private final ForegroundCallback.OnAppStatusListener mForegroundCallback = new ForegroundCallback.OnAppStatusListener() {
        @Override
        public void onBecameForeground() {
            // 去主动检查一次
            if (PluginUtils.getInstance().isLogined()) {
                // Restarting triggers an immediate check and resets the ten-minute period on each
                // foreground or background transition.
                startCheck();
            }
        }

        @Override
        public void onBecameBackground() {
            // 去主动检查一次
            if (PluginUtils.getInstance().isLogined()) {
                startCheck();
            }
        }
    };

    /**
     * 检查Token的Runnable
     */
    private final Runnable mCheckRunnable = new Runnable() {
        @Override
        public void run() {
            // The first check runs synchronously on the thread that called startCheck. Each later
            // check is posted to the main looper.
            SDKHttpApi.getInstance().requestCheckToken(null);
            // 开启下一次检查
            mHandler.postDelayed(mCheckRunnable, INTERVAL_CHECK);
        }
    };

}
