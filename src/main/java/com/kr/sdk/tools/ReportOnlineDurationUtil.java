/*
 * Watches activity resume and pause events to tell when the app leaves the foreground. A game
 * terminate event is reported when the app stays paused past a short delay. Separately, a timer
 * reports a keepalive event every minute. init registers the lifecycle callbacks on the
 * application. starKeepaliveEven and stopReportKeepalive start and stop the timer and are
 * synchronized on the singleton.
 */
package com.kr.sdk.tools;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;

import com.kr.libcommon.tools.EventsReportedUtil;
import com.kr.libcommon.tools.LogUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 游戏在线时长
 */
public class ReportOnlineDurationUtil {

    /**
     * Double-checked locking. volatile makes other threads see a fully built instance.
     */
    private static volatile ReportOnlineDurationUtil instance;
    /**
     * Set by every resume and cleared only when terminate is reported, so each foreground stretch
     * reports at most once.
     */
    private boolean mForeground = false;
    /**
     * 是否处于Pause状态
     */
    private boolean mPaused = true;
    /**
     * 用来检查应用到底是否处于后台
     */
    private Handler mHandler = new Handler();
    /**
     * sleep 500ms 再检测是否在后台
     */
    private final static int CHECK_DELAY = 500;
    /**
     * Holds the pending background check so that a resume, or a newer pause, can cancel it.
     */
    private Runnable mCheck;

    private Timer keepaliveTimer;
    /**
     * Milliseconds, used as both the initial delay and the period, so the first keepalive comes 60
     * s after start.
     */
    private static final int MONITOR_INTERVAL = 60000;

    private ReportOnlineDurationUtil() {

    }

    /**
     * The first call builds the instance, and its no-argument Handler binds to that caller's
     * looper. That call must therefore come from a thread with a looper.
     */
    public static ReportOnlineDurationUtil getInstance() {
        if (null == instance) {
            synchronized (ReportOnlineDurationUtil.class) {
                if (null == instance) {
                    instance = new ReportOnlineDurationUtil();
                }
            }
        }
        return instance;
    }

    public void init(Application application) {
        try {
            application.registerActivityLifecycleCallbacks(
                new Application.ActivityLifecycleCallbacks() {
                    @Override
                    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    }

                    @Override
                    public void onActivityStarted(Activity activity) {
                    }

                    @Override
                    public void onActivityResumed(Activity activity) {
                        // Switching between activities pauses one and resumes the next within 500
                        // ms. The resume cancels the pending check, so no terminate event is sent.
                        mPaused = false;
                        mForeground = true;

                        if (mCheck != null) {
                            mHandler.removeCallbacks(mCheck);
                        }
                    }

                    @Override
                    public void onActivityPaused(Activity activity) {
                        mPaused = true;

                        if (mCheck != null) {
                            mHandler.removeCallbacks(mCheck);
                        }

                        // Example: a pause at t=0 with no resume means that at t=500 ms both flags
                        // are true, terminate is reported and mForeground is cleared. Another
                        // pause without a resume in between then reports nothing.
                        mHandler.postDelayed(mCheck = new Runnable() {
                            @Override
                            public void run() {
                                if (mForeground && mPaused) {
                                    mForeground = false;
                                    EventsReportedUtil.getInstance().game_terminate();
                                }
                            }
                        }, CHECK_DELAY);
                    }

                    @Override
                    public void onActivityStopped(Activity activity) {
                    }

                    @Override
                    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                    }

                    @Override
                    public void onActivityDestroyed(Activity activity) {
                    }
                });
        } catch (Exception e) {
        }
    }

    /**
     * 游戏保活事件
     */
    public synchronized void starKeepaliveEven() {
        // 先停止之前的定时器
        stopReportKeepalive();

        // 创建定时器以启动一个线程来定期地上报日志
        keepaliveTimer = new Timer();
        // The previous timer is stopped first, so repeated calls never leave two timers reporting.
        keepaliveTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                EventsReportedUtil.getInstance().sdk_keepalive();
            }
        }, MONITOR_INTERVAL, MONITOR_INTERVAL);
    }

    /**
     * 停止上报
     */
    public synchronized void stopReportKeepalive() {
        if (keepaliveTimer != null) {
            LogUtil.d("ReportOnlineDurationUtil...stopReportKeepalive");
            // A cancelled Timer cannot be rescheduled, so the field is cleared and
            // starKeepaliveEven creates a fresh one.
            keepaliveTimer.purge();
            keepaliveTimer.cancel();
            keepaliveTimer = null;
        }
    }
}
