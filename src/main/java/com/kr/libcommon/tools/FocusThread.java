package com.kr.libcommon.tools;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * A named background thread with its own looper, started by the constructor. Runnables given to
 * post run one after another on that thread, in the order posted.
 */
public class FocusThread {

    private final Handler mHandler;

    public FocusThread(String name) {
        HandlerThread thread = new HandlerThread(name);
        thread.start();
        mHandler = new Handler(thread.getLooper());
    }

    public void post(Runnable runnable) {
        mHandler.post(runnable);
    }
}
