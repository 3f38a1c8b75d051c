// Stand-in for the app server at http://www.appserver.example:8180/appPay/, which can't be had here:
// it runs on 127.0.0.1:8180 (stubs/hosts points the host name there) for the tests and the start.
package example.appserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppServer {
    private static final Pattern DEVICE_ID = Pattern.compile("\"deviceId\"\\s*:\\s*\"([^\"]+)\"");
    private final HttpServer server;
    public final Set<String> devices = ConcurrentHashMap.newKeySet();

    // adDisplay: "NO DISPLAY" or "DISPLAY,<n>", n being the share of Baidu ads (0: GDT only).
    public AppServer(String adDisplay) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8180), 0);
        server.createContext("/appPay/registerDevice", exchange -> {
            Matcher m = DEVICE_ID.matcher(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            if (!m.find()) {
                answer(exchange, "error: no deviceId");
                return;
            }
            devices.add(m.group(1));
            answer(exchange, "registered " + m.group(1));
        });
        server.createContext("/appPay/npAdDisplay", exchange -> answer(exchange, adDisplay));
        server.start();
    }

    private static void answer(HttpExchange exchange, String text) throws IOException {
        byte[] body = text.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public void stop() {
        server.stop(0);
    }
}
