/*
 * Stand-in for the YZX platform server, which is not part of this build. JDK only; run it alone with
 * `java stubs/server/yzxserver/PlatformServer.java [port]` (default 18080, the port the manifest
 * names). Every request is a form-encoded POST; every answer is JSON.
 */
package yzxserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

public class PlatformServer {

    public static final int PORT = 18080;

    /** The links the qualification request answers with; null leaves one out. */
    public static volatile String privacyUrl = "http://localhost:" + PORT + "/privacy";
    public static volatile String userServiceUrl = "http://localhost:" + PORT + "/agreement";

    /** Role data received, in order. */
    public static final List<Map<String, String>> roles = new ArrayList<>();

    private static final Map<String, String> openids = new HashMap<>();
    private static final AtomicLong orders = new AtomicLong(System.currentTimeMillis());
    private static HttpServer server;

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : PORT);
        System.out.println("YZX platform server stand-in on port " + server.getAddress().getPort());
    }

    public static synchronized void start(int port) throws IOException {
        if (server != null) {
            return;
        }
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", PlatformServer::handle);
        server.start();
    }

    private static void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        String answer;
        switch (exchange.getRequestURI().getPath()) {
            case "/qualification":
                answer = "{" + field("privacyUrl", privacyUrl) + "," + field("userServiceUrl", userServiceUrl) + "}";
                break;
            case "/verify":
                // The channel token check: "1" when the channel gave both a token and a user id.
                boolean valid = !form.getOrDefault("ctoken", "").isEmpty() && !form.getOrDefault("cuid", "").isEmpty();
                answer = "{\"data\":{\"data\":\"" + URLEncoder.encode(valid ? "1" : "0", StandardCharsets.UTF_8) + "\"}}";
                break;
            case "/login":
                boolean register;
                String openid;
                synchronized (openids) {
                    register = !openids.containsKey(form.get("uid"));
                    openid = openids.computeIfAbsent(form.get("uid"), uid -> UUID.randomUUID().toString());
                }
                answer = "{" + field("openid", openid) + "," + field("token", UUID.randomUUID().toString())
                        + ",\"register\":" + register + "}";
                break;
            case "/order":
                answer = "{" + field("orderId", "YZX" + orders.incrementAndGet()) + "}";
                break;
            case "/role":
                synchronized (roles) {
                    roles.add(form);
                }
                answer = "{\"code\":0}";
                break;
            default:
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String field(String name, String value) {
        return "\"" + name + "\":" + (value == null ? "null" : "\"" + value.replace("\"", "\\\"") + "\"");
    }
}
