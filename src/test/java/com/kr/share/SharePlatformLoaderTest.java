/*
 * Serves the share-config endpoint from a local HTTP server on the configured host's port and
 * checks what SharePlatformLoader hands its listener. load turns the asynchronous listener into a
 * CompletableFuture and waits for it. The handler answers with whatever reply holds and records
 * the request body, so one test can check both the parsed list and the parameters that were sent.
 * A reply with a non-zero code is expected to end in onError.
 */
package com.kr.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.kr.libcommon.listener.IGetSharePlatformListener;
import com.kr.libnetwork.ApiService;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SharePlatformLoaderTest {
    /** KR_HOST in the kr_sdk_config.json asset. */
    private static final int PORT = 18573;
    private HttpServer server;
    /**
     * reply is written on the test thread and read on the server's handler thread, and requestBody
     * the other way round; volatile makes each write visible across threads.
     */
    private volatile String reply;
    private volatile String requestBody;

    @Before
    public void setUp() throws Exception {
        // Binding is retried up to 51 times, 100 ms apart, for about five seconds in all. The
        // fixed port may still be held just after the previous test's server.stop; after the last
        // try the BindException is rethrown.
        for (int i = 0; server == null; i++) {
            try {
                server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
            } catch (BindException e) {
                if (i == 50) throw e;
                Thread.sleep(100);
            }
        }
        server.createContext("/sdkcom/v2/sys/conf/share.lg", exchange -> {
            requestBody = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            byte[] body = reply.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        ApiService.init(new ArrayList<>(), null); // as GooglePluginLogic.onApplicationCreate does
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /** "ok:<list>" or "error:<msg>". */
    private String load() throws Exception {
        CompletableFuture<String> result = new CompletableFuture<>();
        SharePlatformLoader.getSharePlatform("tok-9", new HashMap<>(), new IGetSharePlatformListener() {
            @Override
            public void onSuccess(String platform) {
                result.complete("ok:" + platform);
            }

            @Override
            public void onError(String msg) {
                result.complete("error:" + msg);
            }
        });
        // The bounded wait turns a listener that is never called into a TimeoutException instead
        // of a test that hangs.
        return result.get(10, TimeUnit.SECONDS);
    }

    @Test
    public void enabledPlatformsWithIconsBecomeTheListInOrder() throws Exception {
        reply = "{\"code\":0,\"data\":{"
                + "\"x\":{\"enabled\":true,\"iconUrl\":\"x.png\"},"
                + "\"facebook\":{\"enabled\":false,\"iconUrl\":\"fb.png\"},"
                + "\"ins\":{\"enabled\":true,\"iconUrl\":\"ins.png\"},"
                + "\"tiktok\":{\"enabled\":true,\"iconUrl\":\"tt.png\"},"
                + "\"kakaostory\":{\"enabled\":true,\"iconUrl\":\"\"}}}";

        String result = load();

        assertTrue(result, result.startsWith("ok:"));
        JSONArray list = JSON.parseObject(result.substring(3)).getJSONArray("data");
        // Of the five entries, facebook is expected to drop out for enabled:false and kakaostory
        // for its empty iconUrl. That leaves x, ins and tiktok, with platform codes 1, 3 and 4 in
        // the reply's order.
        assertEquals(3, list.size());
        assertEquals(1, list.getJSONObject(0).getIntValue("platform"));
        assertEquals("x.png", list.getJSONObject(0).getString("iconUrl"));
        assertEquals(3, list.getJSONObject(1).getIntValue("platform"));
        assertEquals(4, list.getJSONObject(2).getIntValue("platform"));
        assertTrue(requestBody, requestBody.contains("access_token=tok-9"));
        // The call itself passes no game id, so the expected 1001 comes from outside the
        // arguments.
        assertTrue(requestBody, requestBody.contains("gameId=1001"));

        // Code 5 with a message must reach onError, so the second load returns the "error:"
        // prefix.
        reply = "{\"code\":5,\"msg\":\"denied\"}";
        assertTrue(load().startsWith("error:"));
    }
}
