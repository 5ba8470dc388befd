package ting.shu.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

/**
 * Stand-in for the servers the app reads (its config server and the audiobook sites), which are
 * not here: one small HTTP server on this machine (loopback only). The app finds it through its
 * setting "server_url" (pref, default R.string.server_url). Each part registers its paths here.
 */
public class StubServer {
    public static final int DEFAULT_PORT = 8321;

    private final HttpServer server;

    public StubServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
    }

    /** The base url, e.g. http://localhost:8321, that the app's "server_url" setting takes. */
    public String url() {
        return "http://localhost:" + server.getAddress().getPort();
    }

    public StubServer handle(String pathPrefix, HttpHandler handler) {
        server.createContext(pathPrefix, handler);
        return this;
    }

    public StubServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
