/*
 * Runs ApiService requests against a local JDK HttpServer on a port the OS picks. The server's one
 * handler logs each request as "METHOD uri Kr-Ver body" into requests and answers with the status
 * and body registered in answers for that path. Callbacks arrive asynchronously, so each test
 * completes an Outcome future from its JsonCallback and waits up to 10 seconds. setUp also
 * installs a static error interceptor that records "url code msg"; tearDown clears it and stops
 * the server so neither carries over into the next test.
 */
package com.kr.libnetwork;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.kr.libcommon.model.BaseResult;
import com.kr.sdk.entity.CheckRealNameResult;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ApiServiceTest {
    private HttpServer server;
    /** path -> "status body" answered by the server. */
    private final Map<String, String> answers = new ConcurrentHashMap<>();
    /** "METHOD uri Kr-Ver body" of each request. */
    private final List<String> requests = new CopyOnWriteArrayList<>();
    /**
     * Each "url code msg" the error interceptor received, in call order.
     */
    private final List<String> intercepted = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the OS choose a free port, which url() reads back; a backlog of 0 means the
        // system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " "
                    + exchange.getRequestHeaders().getFirst("Kr-Ver") + " " + body);
            // Each path a test calls must be registered in answers first. The entry splits at the
            // first space only, so the body keeps its own spaces.
            String[] answer = answers.get(exchange.getRequestURI().getPath()).split(" ", 2);
            byte[] out = answer[1].getBytes(StandardCharsets.UTF_8);
            // Sending the exact byte count as the content length ends the response right after the
            // body.
            exchange.sendResponseHeaders(Integer.parseInt(answer[0]), out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        ApiService.init(new ArrayList<>(), null); // as GooglePluginLogic.onApplicationCreate does
        Request.setErrorInterceptCallback((url, code, msg) -> {
            intercepted.add(url + " " + code + " " + msg);
            // Only records the call; the callbacks below still run, as the -3 test shows.
            return false;
        });
    }

    @After
    public void tearDown() {
        Request.setErrorInterceptCallback(null);
        server.stop(0);
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /** Completes with "ok" or "error" and the response. */
    private static class Outcome<T> extends CompletableFuture<Map.Entry<String, ApiResponse<T>>> {
    }

    @Test
    public void postFormSendsItsParamsAndParsesA200IntoTheCallbackType() throws Exception {
        answers.put("/sdkcom/v2/real-name-info/check.lg", "200 {\"code\":0,\"msg\":\"ok\",\"data\":"
                + "{\"realNameKey\":\"rk-1\",\"hasRealName\":true,\"realNameSwitch\":1}}");
        HashMap<String, Object> params = new HashMap<>();
        // The space and '&' in this value are expected in the request body as %20 and %26, so
        // params are percent-encoded.
        params.put("realNameKey", "rk 1&2");
        Outcome<CheckRealNameResult> outcome = new Outcome<>();

        // Takes the full URL from url(). addParam accepts both a map and a single pair, and the
        // Kr-Ver header appears in the logged request line.
        ApiService.<CheckRealNameResult>notHostpostForm(url("/sdkcom/v2/real-name-info/check.lg"))
                .addParam(params).addParam("n", 7).addHeader("Kr-Ver", "2.3.0")
                .execute(new JsonCallback<CheckRealNameResult>() {
                    @Override
                    public void onSuccess(ApiResponse<CheckRealNameResult> response) {
                        outcome.complete(Map.entry("ok", response));
                    }

                    @Override
                    public void onError(ApiResponse<CheckRealNameResult> response) {
                        outcome.complete(Map.entry("error", response));
                    }
                });

        Map.Entry<String, ApiResponse<CheckRealNameResult>> result = outcome.get(10, TimeUnit.SECONDS);
        // The response message is the assertion text, so an "error" outcome shows why it failed.
        assertEquals(result.getValue().message, "ok", result.getKey());
        CheckRealNameResult body = result.getValue().body;
        assertEquals(Integer.valueOf(0), body.getCode());
        assertEquals("rk-1", body.getData().getRealNameKey());
        assertTrue(body.getData().isHasRealName());
        assertEquals(1, body.getData().getRealNameSwitch());
        String request = requests.get(0);
        assertTrue(request, request.startsWith("POST /sdkcom/v2/real-name-info/check.lg 2.3.0 "));
        assertTrue(request, request.contains("realNameKey=rk%201%262"));
        assertTrue(request, request.contains("n=7"));
    }

    /**
     * Sends one GET with a gameId query parameter and blocks until its callback fires, returning
     * "ok" or "error" with the response.
     */
    private Map.Entry<String, ApiResponse<BaseResult>> get(String path, String param) throws Exception {
        Outcome<BaseResult> outcome = new Outcome<>();
        ApiService.<BaseResult>notHostget(url(path)).addParam("gameId", param).execute(new JsonCallback<BaseResult>() {
            @Override
            public void onSuccess(ApiResponse<BaseResult> response) {
                outcome.complete(Map.entry("ok", response));
            }

            @Override
            public void onError(ApiResponse<BaseResult> response) {
                outcome.complete(Map.entry("error", response));
            }
        });
        return outcome.get(10, TimeUnit.SECONDS);
    }

    @Test
    public void getSendsItsQueryAndANon2xxGoesToOnError() throws Exception {
        answers.put("/conf.lg", "200 {\"code\":0,\"msg\":\"fine\"}");
        answers.put("/down.lg", "503 {\"code\":503,\"msg\":\"busy\"}");

        Map.Entry<String, ApiResponse<BaseResult>> ok = get("/conf.lg", "1001");
        assertEquals("ok", ok.getKey());
        assertEquals(Integer.valueOf(0), ok.getValue().body.code);
        assertEquals("fine", ok.getValue().body.msg);
        // No Kr-Ver header was sent, so the log shows "null", and a GET has an empty body, hence
        // the trailing space.
        assertEquals("GET /conf.lg?gameId=1001 null ", requests.get(0));

        Map.Entry<String, ApiResponse<BaseResult>> down = get("/down.lg", "1001");
        assertEquals("error", down.getKey());
        assertFalse(down.getValue().success);
        // A 503 goes to onError with success false and status 503, even though its body is valid
        // JSON.
        assertEquals(503, down.getValue().status);
    }

    @Test
    public void aBodyWithCodeMinus3ReachesTheErrorInterceptorWithItsUrl() throws Exception {
        answers.put("/sdkcom/v2/heartbeat/tokenCheck.lg", "200 {\"code\":-3,\"msg\":\"token expired\"}");
        // A body without a code, called second; the expected list below has one entry, so only the
        // -3 body triggers the interceptor.
        answers.put("/plain.lg", "200 {\"msg\":\"no code\"}");

        Map.Entry<String, ApiResponse<BaseResult>> result = get("/sdkcom/v2/heartbeat/tokenCheck.lg", "1");
        get("/plain.lg", "1");

        // The callback still receives the parsed body with code -3 even though the interceptor saw
        // it.
        assertEquals(Integer.valueOf(-3), result.getValue().body.code);
        // The interceptor gets the URL without the gameId query string added by get().
        assertEquals(List.of(url("/sdkcom/v2/heartbeat/tokenCheck.lg") + " -3 token expired"), intercepted);
    }
}
