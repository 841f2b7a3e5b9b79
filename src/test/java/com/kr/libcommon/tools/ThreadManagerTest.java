/*
 * Checks that ThreadManager.execute runs its first function off the main thread and passes that
 * function's result to the second one on the main thread. Under Robolectric the main looper's
 * posted tasks run only when the test idles it, so the loop keeps idling until the result arrives.
 */
package com.kr.libcommon.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class ThreadManagerTest {

    @Test
    public void executeRunsTheWorkOffTheMainThreadAndHandsItsResultToTheMainThread() throws Exception {
        Thread main = Looper.getMainLooper().getThread();
        AtomicReference<Thread> workThread = new AtomicReference<>();
        AtomicReference<Thread> uiThread = new AtomicReference<>();
        AtomicReference<String> result = new AtomicReference<>();

        ThreadManager.<Void, String>execute(p -> {
            workThread.set(Thread.currentThread());
            return "done";
        }, r -> {
            uiThread.set(Thread.currentThread());
            result.set(r);
        });

        // Up to 250 rounds of 20 ms, about 5 seconds. Each round gives the worker time to finish,
        // then runs whatever it posted to the main looper.
        for (int i = 0; i < 250 && result.get() == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("done", result.get());
        // Identity checks: the work ran on some thread other than main, and the result callback
        // ran on main.
        assertNotSame(main, workThread.get());
        assertSame(main, uiThread.get());
    }
}
