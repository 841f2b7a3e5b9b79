/*
 * Runs XDownloader against a local FileServer. setUp sets the static activity and registers the
 * binder of a created XDownloadService for its intent, so the bind is answered inside Robolectric.
 * StartDownload takes semicolon-separated prefixes, a path part, the target folder, names, SHA-1
 * hashes, two counts and sizes. waitForEnd polls the state while running the main looper. The
 * tests cover failover from a prefix that has no files, and a file whose hash never matches, which
 * is retried and then dropped while the other file still arrives.
 */
package com.eltetix.downloader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;

import com.eltetix.testing.FileServer;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class XDownloaderTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private FileServer server;
    /**
     * A new downloader is made after the binding is registered, for each test.
     */
    private XDownloader downloader;

    @Before
    public void setUp() throws Exception {
        server = new FileServer();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = activity;
        // The system's part: binding XDownloadService hands back its binder.
        XDownloadService service = Robolectric.buildService(XDownloadService.class).create().get();
        Intent intent = new Intent(activity, XDownloadService.class);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                intent, new ComponentName(activity, XDownloadService.class), service.onBind(intent));
        downloader = new XDownloader();
    }

    @After
    public void tearDown() {
        server.close();
    }

    private int waitForEnd() throws InterruptedException {
        // Up to 500 rounds with a pause of 20 ms, about 10 seconds. Idling the main looper each
        // round lets callbacks posted to the main thread run.
        for (int i = 0; i < 500; i++) {
            ShadowLooper.idleMainLooper();
            int state = downloader.GetDownloadState();
            if (state == XDownloadState.DONE || state == XDownloadState.FAIL) {
                return state;
            }
            Thread.sleep(20);
        }
        // On timeout the last state is returned, so the assertion shows what it was stuck in.
        return downloader.GetDownloadState();
    }

    @Test
    public void downloadsEachFileMovingPastABadPrefix() throws Exception {
        byte[] a = FileServer.bytes(5000, 1);
        byte[] b = FileServer.bytes(123, 2);
        server.files.put("/cdn2/res/a.bin", a);
        server.files.put("/cdn2/res/b.bin", b);
        String dir = tmp.getRoot().getPath() + "/";

        // /cdn1/ serves nothing and answers 404, so both files must come from /cdn2/. The sizes
        // 5000 and 123 match the two arrays.
        downloader.StartDownload(server.url("/cdn1/") + ";" + server.url("/cdn2/"), "res/", dir, "a.bin;b.bin",
                FileServer.sha1(a) + ";" + FileServer.sha1(b), 10, 2, "5000;123");

        assertEquals(XDownloadState.DONE, waitForEnd());
        assertArrayEquals(a, Files.readAllBytes(new File(dir, "a.bin").toPath()));
        assertArrayEquals(b, Files.readAllBytes(new File(dir, "b.bin").toPath()));
        assertEquals(2, downloader.GetDoneCount());
        // The first request went to the empty prefix with no Range header, which FileServer
        // records as null.
        assertEquals("/cdn1/res/a.bin null", server.requests.get(0));
    }

    @Test
    public void aFileWhoseSha1NeverMatchesIsRetriedThenSkipped() throws Exception {
        byte[] a = FileServer.bytes(100, 3);
        byte[] b = FileServer.bytes(200, 4);
        server.files.put("/cdn/a.bin", a);
        server.files.put("/cdn/b.bin", b);
        String dir = tmp.getRoot().getPath() + "/";

        // The first expected hash is not a's SHA-1, so a never verifies while b does.
        downloader.StartDownload(server.url("/cdn/"), "", dir, "a.bin;b.bin",
                "0000000000000000000000000000000000000000;" + FileServer.sha1(b), 10, 1, "100;200");

        assertEquals(XDownloadState.FAIL, waitForEnd());
        // Two requests for a.bin: the first download plus one retry.
        assertEquals(2, server.requests.stream().filter(r -> r.startsWith("/cdn/a.bin")).count());
        // A failed file leaves neither its final file nor its .temp file behind.
        assertFalse(new File(dir, "a.bin").exists());
        assertFalse(new File(dir, "a.bin.temp").exists());
        // One file failing does not stop the next one from being saved.
        assertArrayEquals(b, Files.readAllBytes(new File(dir, "b.bin").toPath()));
    }
}
