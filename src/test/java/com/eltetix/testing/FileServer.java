/*
 * Serves byte arrays from the files map on a free loopback port using the JDK HttpServer. It
 * records every request and answers a Range header by slicing from its start offset. Tests fill
 * files before pointing a downloader at url(path) and read requests afterwards. Both collections
 * are concurrent because the handler runs on the server's threads. bytes and sha1 supply
 * repeatable content and the hex SHA-1 the downloaders expect.
 */
package com.eltetix.testing;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.security.MessageDigest;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** Static files on 127.0.0.1 with "Range: bytes=N-" support; records each request as "path range". */
public class FileServer implements AutoCloseable {
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /**
     * Each entry is the path and the Range header, for example "/v1/pak/a.pak bytes=4000-", or
     * "null" as the range when none was sent.
     */
    public final List<String> requests = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    public FileServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String range = exchange.getRequestHeaders().getFirst("Range");
            requests.add(path + " " + range);
            byte[] body = files.get(path);
            int status = 200;
            if (body == null) {
                status = 404;
                body = new byte[0];
            } else if (range != null) {
                // Only the start offset is read and any end is ignored; for "bytes=4000-" on 10000
                // bytes the reply is 206 with the last 6000. A header in another form is left
                // unchanged, so parseInt throws.
                int start = Integer.parseInt(range.replaceAll("bytes=(\\d+)-.*", "$1"));
                // A start at or past the end, such as 2000 on a 2000-byte file, answers 416 with
                // no body.
                if (start >= body.length) {
                    status = 416;
                    body = new byte[0];
                } else {
                    status = 206;
                    body = java.util.Arrays.copyOfRange(body, start, body.length);
                }
            }
            // -1 tells HttpServer that no body follows, so the 404 and 416 replies carry no
            // content; 0 would mean a chunked body.
            exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    public static byte[] bytes(int size, int seed) {
        byte[] data = new byte[size];
        for (int i = 0; i < size; i++) {
            // The byte cast wraps: i = 9 with seed 1 gives 280, stored as 24. Different seeds give
            // different content of the same size.
            data[i] = (byte) (i * 31 + seed);
        }
        return data;
    }

    public static String sha1(byte[] data) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-1").digest(data)) {
            // Each digest byte becomes two lowercase hex digits with negative bytes taken as
            // unsigned, giving 40 characters.
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    @Override
    public void close() {
        // Stops at once, with no wait for exchanges still in progress.
        server.stop(0);
    }
}
