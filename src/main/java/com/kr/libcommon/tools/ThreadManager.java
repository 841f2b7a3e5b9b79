package com.kr.libcommon.tools;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Main-thread handler plus one shared worker thread. Work given to runOnWorkThread and execute
 * runs on the worker in the order it was given; runOnNewWorkThread starts a thread of its own.
 * Runnables for the UI thread are always posted, never run inline.
 */
public class ThreadManager {

    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());
    private static final ExecutorService sWorkExecutor = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "kr-work-thread");
        thread.setDaemon(true);
        return thread;
    });

    private ThreadManager() {
    }

    /**
     * Work done on the worker thread; the argument is always null.
     */
    public interface WorkThreadRunnable<P, R> {
        R runExecute(P p);
    }

    /**
     * Receives the work's result on the UI thread.
     */
    public interface UiThreadRunnable<R> {
        void onResult(R r);
    }

    /**
     * Runs work on the worker thread, then hands its result to ui on the UI thread. If work
     * throws, the error is logged and ui is not called.
     */
    public static <P, R> void execute(final WorkThreadRunnable<P, R> work, final UiThreadRunnable<R> ui) {
        runOnWorkThread(() -> {
            final R result;
            try {
                result = work.runExecute(null);
            } catch (Throwable t) {
                LogUtil.e(t);
                return;
            }
            if (ui != null) {
                runOnUiThread(() -> ui.onResult(result));
            }
        });
    }

    public static void runOnUiThread(Runnable runnable) {
        sMainHandler.post(runnable);
    }

    public static void runOnUiThread(Runnable runnable, long delayMillis) {
        sMainHandler.postDelayed(runnable, delayMillis);
    }

    public static void runOnWorkThread(Runnable runnable) {
        sWorkExecutor.execute(runnable);
    }

    public static void runOnNewWorkThread(Runnable runnable) {
        new Thread(runnable, "kr-new-work-thread").start();
    }
}
