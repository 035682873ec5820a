/*
 * Stand-in for the servers the SDK and the shell call (SDK login, pay, tracking, update, the shell's
 * statistics and cashier): one small HTTP server on localhost. Each area registers the paths it answers
 * with route(); every request it gets is kept in received for a run or a test to read.
 */
package localserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SdkServer {
    /** One request as the server got it. */
    public static class Request {
        public final String method, path, query;
        public final byte[] body;
        public final HttpExchange exchange;

        Request(HttpExchange exchange, byte[] body) {
            this.exchange = exchange;
            this.method = exchange.getRequestMethod();
            this.path = exchange.getRequestURI().getPath();
            this.query = exchange.getRequestURI().getRawQuery();
            this.body = body;
        }

        public String bodyText() {
            return new String(body, StandardCharsets.UTF_8);
        }

        public String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }
    }

    /** Answers one request: returns the body to send with status 200, or throws Refused for another status. */
    public interface Route {
        String answer(Request request) throws Exception;
    }

    public static class Refused extends Exception {
        public final int status;

        public Refused(int status, String body) {
            super(body);
            this.status = status;
        }
    }

    public static final List<Request> received = new CopyOnWriteArrayList<>();
    private static HttpServer server;

    /** Starts the server once, on a free port of 127.0.0.1; returns its base URL ending in "/". */
    public static synchronized String start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.start();
        }
        return baseUrl();
    }

    public static String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Answers every path that starts with prefix (e.g. "/oauth/"); the longest prefix wins. */
    public static synchronized void route(String prefix, Route route) throws IOException {
        start();
        try {
            server.removeContext(prefix);
        } catch (IllegalArgumentException notThere) {
            // first registration of this prefix
        }
        server.createContext(prefix, new Handler(route));
    }

    private static class Handler implements HttpHandler {
        private final Route route;

        Handler(Route route) {
            this.route = route;
        }

        @Override
        public void handle(HttpExchange exchange) throws IOException {
            Request request = new Request(exchange, readAll(exchange.getRequestBody()));
            received.add(request);
            int status = 200;
            String body;
            try {
                body = route.answer(request);
            } catch (Refused refused) {
                status = refused.status;
                body = refused.getMessage();
            } catch (Exception e) {
                status = 500;
                body = String.valueOf(e);
            }
            byte[] bytes = (body == null ? "" : body).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
