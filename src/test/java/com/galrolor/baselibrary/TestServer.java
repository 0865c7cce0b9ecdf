package com.galrolor.baselibrary;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

/**
 * A local HTTP server on 127.0.0.1 for the tests, and a wait that keeps the main looper running.
 */
public class TestServer {

    public final HttpServer server;
    /** Method and body of each request served, one a line. */
    public final StringBuffer requests = new StringBuffer();

    public TestServer() throws IOException {
        // Port 0 lets the system pick a free port, and backlog 0 asks for the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.start();
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /** Serves body at path with the given status. */
    public void serve(String path, int status, byte[] body) {
        server.createContext(path, exchange -> {
            // The body is read before the reply goes out, so a request is logged even when its
            // status is an error.
            requests.append(exchange.getRequestMethod()).append(' ')
                    .append(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).append('\n');
            // An empty body gives length 0, which HttpServer sends as chunked with no data, not as
            // "no body" (-1).
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
    }

    /** Idles the main looper until done holds, for at most 10 s. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // The sleep gives background threads time to finish. idle then runs whatever they
            // posted, since Robolectric's main looper does not run posted tasks without it.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
