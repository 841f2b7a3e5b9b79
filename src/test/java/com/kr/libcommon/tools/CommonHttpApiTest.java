/*
 * Checks that CommonHttpApi.EventsReporte writes the event into EventFileWorker's file cache while
 * PluginUtils reports the SDK as not initialised. The work runs on ThreadManager's worker thread,
 * so drainWorker waits for queued tasks both before and after the report. The initialised flag is
 * shared singleton state, so it is saved first and restored in finally even if an assertion fails.
 */
package com.kr.libcommon.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.kr.libcommon.eventreport.EventFileWorker;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class CommonHttpApiTest {

    /** Waits until the worker thread has run everything handed to it so far (it runs in order). */
    private static void drainWorker() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        // The latch task is queued behind all earlier work and counts down only after that work
        // has run; the 5-second bound makes the test fail instead of hang.
        ThreadManager.runOnWorkThread(done::countDown);
        assertTrue(done.await(5, TimeUnit.SECONDS));
    }

    @Test
    public void beforeInitTheEventIsKeptInTheFileCache() throws Exception {
        boolean wasInitialed = PluginUtils.getInstance().isInitialed();
        PluginUtils.getInstance().setInitialed(false);
        try {
            // Flushes earlier queued writes first, so none of them land after the clearing
            // getAllEvent(true) on the next line.
            drainWorker();
            new EventFileWorker().getAllEvent(true);

            CommonHttpApi.getInstance().EventsReporte(null, "20001", "game_launch",
                    Collections.singletonMap("scene", "start"));
            drainWorker();

            List<JSONObject> cached = new EventFileWorker().getAllEvent(true);
            assertEquals(1, cached.size());
            JSONObject event = cached.get(0);
            assertEquals("20001", event.getString("event_id"));
            assertEquals("game_launch", event.getString("event_name"));
            assertEquals("start", event.getJSONObject("params").getString("scene"));
            // "os" was never passed by the caller; the reporter adds it to the cached event.
            assertEquals("Android", event.getString("os"));
        } finally {
            PluginUtils.getInstance().setInitialed(wasInitialed);
        }
    }
}
