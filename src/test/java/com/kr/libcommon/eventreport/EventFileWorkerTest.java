/*
 * Checks EventFileWorker's on-disk event cache. Each appended JSON event is stored as one encoded
 * line in krsdk/event_data.bin under the app's files dir, and getAllEvent reads the events back in
 * append order. getAllEvent(true) also empties the cache, while getAllEvent(false) leaves it in
 * place, so the test drains the cache first to start from zero. A second worker instance sees the
 * same events, so the cache lives in the file and not in one worker object.
 */
package com.kr.libcommon.eventreport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.kr.libcommon.global.AppGlobals;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EventFileWorkerTest {

    @Test
    public void cachedEventsAreKeptEncodedAndReadBackUntilTakenWithDelete() throws Exception {
        EventFileWorker worker = new EventFileWorker();
        // Drains whatever an earlier run left in the file, so the counts below are exact.
        worker.getAllEvent(true); // start from an empty cache
        assertFalse(worker.hasCacheEvent());

        JSONObject first = new JSONObject("{\"event_id\":\"20001\",\"event_name\":\"game_launch\",\"params\":{}}");
        JSONObject second = new JSONObject("{\"event_id\":\"90002\",\"event_name\":\"server_error\","
                + "\"params\":{\"code\":500,\"msg\":\"two\\nlines\"}}");
        worker.appendEvent(first);
        worker.appendEvent(second);
        assertTrue(worker.hasCacheEvent());

        File file = new File(AppGlobals.getApplication().getFilesDir(), "krsdk/event_data.bin");
        String raw = new String(Files.readAllBytes(file.toPath()), "UTF-8");
        assertEquals(2, raw.split("\n").length);
        // Neither the event name nor a '{' appears in the raw file, so events are not written as
        // plain JSON text.
        assertFalse(raw, raw.contains("game_launch") || raw.contains("{"));

        // A second worker (as after a restart) reads the same cache; without delete it stays.
        List<JSONObject> kept = new EventFileWorker().getAllEvent(false);
        assertEquals(2, kept.size());
        assertTrue(worker.hasCacheEvent());

        List<JSONObject> taken = worker.getAllEvent(true);
        // Events are compared through toString and come back in the order they were appended,
        // first before second.
        assertEquals(first.toString(), taken.get(0).toString());
        assertEquals(second.toString(), taken.get(1).toString());
        assertEquals(2, taken.size());
        assertFalse(worker.hasCacheEvent());
        assertTrue(worker.getAllEvent(true).isEmpty());
    }
}
