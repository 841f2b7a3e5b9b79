/*
 * Provides one shared thread pool that is created lazily, has a fixed size and uses a bounded
 * queue. Rejected tasks and exceptions thrown by completed tasks are logged instead of being
 * propagated. getInstance builds the pool once, using double-checked locking on the volatile
 * field.
 */
package com.norvovex.data.utils.pool;

import com.norvovex.data.utils.KRLog;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DefaultPoolExecutor extends ThreadPoolExecutor {

    private static final String TAG = "KuroData.DefaultPoolExecutor";
    // Default handle queue size
    private static final int QUEUE_SIZE = 64;
    // Idle time in seconds before surplus threads are terminated
    private static final long SURPLUS_THREAD_LIFE = 30L;

    // CPU Count
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    // Core thread count: CPU count + 1
    private static final int INIT_THREAD_COUNT = CPU_COUNT + 1;
    // Max thread count
    private static final int MAX_THREAD_COUNT = INIT_THREAD_COUNT;

    /**
     * Singleton instance.
     */
    private volatile static DefaultPoolExecutor instance;

    /**
     * Use single Instance model.
     */
    public static DefaultPoolExecutor getInstance() {
        if (instance == null) {
            synchronized (DefaultPoolExecutor.class) {
                // The second null check under the lock stops two threads that both saw null from
                // creating two pools. volatile makes the fully built instance visible to other
                // threads.
                if (instance == null) {
                    instance = new DefaultPoolExecutor(
                            INIT_THREAD_COUNT,
                            MAX_THREAD_COUNT,
                            SURPLUS_THREAD_LIFE,
                            TimeUnit.SECONDS,
                            new ArrayBlockingQueue<Runnable>(QUEUE_SIZE),
                            new DefaultThreadFactory()
                    );
                }
            }
        }
        return instance;
    }

    private DefaultPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime,
                                TimeUnit unit, BlockingQueue<Runnable> workQueue,
                                ThreadFactory threadFactory) {
        // Core and maximum sizes are equal, so the pool never grows past CPU count + 1 threads.
        // With 4 CPUs, 5 running tasks plus 64 queued tasks fill it, and the 70th submission is
        // rejected. The handler only logs, so a rejected task is dropped without an exception
        // reaching the caller.
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory,
                new RejectedExecutionHandler() {
                    @Override
                    public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
                        KRLog.w(TAG, "Task rejected, too many task!");
                    }
                });
    }

    @Override
    protected void afterExecute(Runnable r, Throwable t) {
        super.afterExecute(r, t);
        // Tasks passed to submit are wrapped in a Future that captures their exception, so t
        // arrives null. Reading the finished future's result recovers that exception.
        if (t == null && r instanceof Future<?>) {
            try {
                Future<?> future = (Future<?>) r;
                // The task has already run, so get returns at once or throws.
                future.get();
            } catch (CancellationException ce) {
                t = ce;
            } catch (ExecutionException ee) {
                // Unwraps to the exception the task itself threw.
                t = ee.getCause();
            } catch (InterruptedException ie) {
                // Restore the interrupt flag of the current thread
                Thread.currentThread().interrupt();
            }
        }

        if (null != t) {
            KRLog.w(TAG, "Running task appeared exception! " +
                    "Thread [" + Thread.currentThread().getName() + "], because [" +
                    t.getMessage() + "]\n");
        }
    }
}
