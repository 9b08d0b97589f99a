package standin.eagle;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the HTTP endpoints the telemetry code calls (the real servers can't be had): a
 * loopback HTTP server that answers
 *  - GET  /wcommserv/getInternetIP?token=...  with the caller's address as plain text (the common
 *    server's IP lookup that LoginInfoTask waits for), and
 *  - POST /eaglec/uploadDumpFile               by storing the crash zip and its wind.* headers
 *    (CrashUploadTask's upload), answering 200.
 * Everything received is kept in memory for the tests to read.
 */
public final class EagleStandInServer {

    /** One request as received. */
    public static final class Received {
        public final String method;
        public final String path;
        public final String query;
        public final Map<String, String> headers;
        public final byte[] body;

        Received(String method, String path, String query, Map<String, String> headers, byte[] body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.headers = headers;
            this.body = body;
        }
    }

    private final HttpServer server;
    public final List<Received> ipLookups = new CopyOnWriteArrayList<>();
    public final List<Received> uploads = new CopyOnWriteArrayList<>();

    private EagleStandInServer(HttpServer server) {
        this.server = server;
    }

    /** Starts on a free loopback port. */
    public static EagleStandInServer start() throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        EagleStandInServer standIn = new EagleStandInServer(http);
        http.createContext("/wcommserv/getInternetIP", exchange -> {
            standIn.ipLookups.add(read(exchange));
            String ip = exchange.getRemoteAddress().getAddress().getHostAddress();
            answer(exchange, 200, ip);
        });
        http.createContext("/eaglec/uploadDumpFile", exchange -> {
            if (!"POST".equals(exchange.getRequestMethod())) {
                answer(exchange, 405, "");
                return;
            }
            standIn.uploads.add(read(exchange));
            answer(exchange, 200, "{\"code\":0}");
        });
        http.start();
        return standIn;
    }

    /** http://127.0.0.1:port */
    public String baseUrl() {
        InetSocketAddress address = server.getAddress();
        return "http://" + address.getAddress().getHostAddress() + ":" + address.getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private static Received read(HttpExchange exchange) throws IOException {
        Map<String, String> headers = new HashMap<>();
        for (Map.Entry<String, List<String>> entry : exchange.getRequestHeaders().entrySet()) {
            headers.put(entry.getKey().toLowerCase(), entry.getValue().isEmpty() ? "" : entry.getValue().get(0));
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                body.write(buffer, 0, n);
            }
        }
        return new Received(exchange.getRequestMethod(), exchange.getRequestURI().getPath(),
                exchange.getRequestURI().getRawQuery(), headers, body.toByteArray());
    }

    private static void answer(HttpExchange exchange, int code, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
