package com.norvovex.data.utils.pool;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Thread factory of DefaultPoolExecutor. Threads are named "KuroData-pool-<pool>-thread-<n>" so
 * they can be told apart in logs (DefaultPoolExecutor logs the thread name of a failed task), and
 * are created as normal-priority, non-daemon threads.
 */
public class DefaultThreadFactory implements ThreadFactory {

    private static final AtomicInteger POOL_NUMBER = new AtomicInteger(1);

    private final AtomicInteger mThreadNumber = new AtomicInteger(1);
    private final String mNamePrefix;

    public DefaultThreadFactory() {
        mNamePrefix = "KuroData-pool-" + POOL_NUMBER.getAndIncrement() + "-thread-";
    }

    @Override
    public Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable, mNamePrefix + mThreadNumber.getAndIncrement());
        thread.setDaemon(false);
        thread.setPriority(Thread.NORM_PRIORITY);
        return thread;
    }
}
