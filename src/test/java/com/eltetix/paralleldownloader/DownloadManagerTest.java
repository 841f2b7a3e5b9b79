/*
 * Runs the static parallel DownloadManager against FileServer. run sets the URI prefixes, calls
 * Init, Prepare, AppendTask, SetTaskFinish and Start in that order, then polls State while it is
 * Downloading. The tests cover resuming a partial .download file with a Range request, moving to
 * the next prefix after retries, fetching again from zero when a full-length temp file has the
 * wrong hash, and the buffer pool when a stalled task is aborted. The manager's state is static
 * and shared, so tearDown stops it unless it is Invalid.
 */
package com.eltetix.paralleldownloader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.eltetix.testing.FileServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private FileServer server;

    @Before
    public void setUp() throws Exception {
        server = new FileServer();
    }

    @After
    public void tearDown() {
        if (DownloadManager.State != XDownloadManagerState.Invalid) {
            DownloadManager.Stop();
        }
        server.close();
    }

    private XDownloadManagerState run(String prefixes, String name, File target, byte[] data) throws Exception {
        XUriPrefixManager.Init(prefixes);
        DownloadManager.Init();
        DownloadManager.Prepare();
        DownloadManager.AppendTask(name, target.getPath(), data.length, FileServer.sha1(data));
        DownloadManager.SetTaskFinish();
        DownloadManager.Start();
        // Up to 500 waits of 20 ms. A timeout returns Downloading, which fails the Complete check.
        for (int i = 0; i < 500 && DownloadManager.State == XDownloadManagerState.Downloading; i++) {
            Thread.sleep(20);
        }
        return DownloadManager.State;
    }

    @Test
    public void resumesAPartialDownloadWithARangeRequest() throws Exception {
        byte[] data = FileServer.bytes(10000, 5);
        server.files.put("/v1/pak/a.pak", data);
        File target = new File(tmp.getRoot(), "a.pak");
        // 4000 of the 10000 bytes sit in the temp file named after the target with .download
        // appended.
        Files.write(new File(target.getPath() + ".download").toPath(), Arrays.copyOf(data, 4000));

        assertEquals(XDownloadManagerState.Complete, run(server.url("/v1/"), "pak/a.pak", target, data));

        assertArrayEquals(data, Files.readAllBytes(target.toPath()));
        // The first request asks from byte 4000, and FileServer answers 206 with the remaining
        // 6000 bytes.
        assertEquals("/v1/pak/a.pak bytes=4000-", server.requests.get(0));
        // Progress counts the full 10000 bytes, including the 4000 already on disk.
        assertEquals(data.length, XDownloadProgress.GetCurrentSize());
    }

    @Test
    public void movesToTheNextPrefixAfterThreeRetriesOnTheFirst() throws Exception {
        byte[] data = FileServer.bytes(3000, 6);
        server.files.put("/good/b.bin", data);
        File target = new File(tmp.getRoot(), "b.bin");

        assertEquals(XDownloadManagerState.Complete,
                run(server.url("/bad/") + ";" + server.url("/good/"), "b.bin", target, data));

        assertArrayEquals(data, Files.readAllBytes(target.toPath()));
        // Four requests on /bad/, each answered 404: the first try plus three retries, before the
        // next prefix is used.
        assertEquals(4, server.requests.stream().filter(r -> r.startsWith("/bad/")).count());
    }

    @Test
    public void aCompleteTempFileWithTheWrongHashIsFetchedAgainFromTheStart() throws Exception {
        byte[] data = FileServer.bytes(2000, 7);
        server.files.put("/v1/c.bin", data);
        File target = new File(tmp.getRoot(), "c.bin");
        // Same length but a different seed, so the size matches while the hash does not.
        Files.write(new File(target.getPath() + ".download").toPath(), FileServer.bytes(2000, 8));

        assertEquals(XDownloadManagerState.Complete, run(server.url("/v1/"), "c.bin", target, data));

        assertArrayEquals(data, Files.readAllBytes(target.toPath()));
        // After the hash mismatch the file is requested again from byte 0, and that single request
        // completes it.
        assertEquals("/v1/c.bin bytes=0-", server.requests.get(0));
        assertTrue(server.requests.size() == 1);
    }

    /** A stalled task aborted while its worker still reads into its buffer keeps that buffer out of the pool. */
    @Test
    public void aStalledTaskAbortedMidReadKeepsItsBufferUntilTheWorkerEnds() throws Exception {
        // A loopback socket that accepts one connection and sends only what the test writes.
        try (ServerSocket stalling = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            XDownloadBufferPool.Init();
            XFileHandlerManager.Init();
            XParallelDownloadTask task = new XParallelDownloadTask("http://127.0.0.1:" + stalling.getLocalPort() + "/d.bin",
                    new File(tmp.getRoot(), "d.bin").getPath(), 100, "", 1, DownloadManager.GetOwnerUniqueId());
            task.StartDownload();
            try (Socket client = stalling.accept()) {
                // The header promises 100 bytes but only 10 are sent, so the worker stays blocked
                // in its read.
                client.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 100\r\n\r\n0123456789".getBytes());
                // Waits up to 250 rounds of 20 ms until the 10 bytes are counted, so the worker is
                // mid-read when the task is aborted.
                for (int i = 0; i < 250 && task.CurrentSize < 10; i++) {
                    Thread.sleep(20);
                }
                // The buffer the blocked worker is still reading into.
                byte[] inUse = task.Buffer;

                task.TryAbort();

                // While that worker runs, the pool must hand out a different buffer, or two
                // readers would share memory.
                assertNotSame(inUse, XDownloadBufferPool.GetBuffer(1));
            }
        }
    }
}
