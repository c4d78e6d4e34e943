/*
 * Stand-in server for the game's order server and the SDK's statistics server, on the JDK's HTTP
 * server at the port of the config's URLs (assets/config.properties). /order makes an order number when
 * roleId, a money above 0 and sn came; /statistics counts each type it is sent.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class StandInServer {
    public static final int PORT = 18080;
    private static final AtomicLong ORDER_NUMBERS = new AtomicLong(System.currentTimeMillis());
    private static final Map<String, Integer> STATISTICS = new ConcurrentHashMap<>();
    private static volatile Map<String, String> lastOrder;
    private static HttpServer server;

    private StandInServer() {
    }

    /** Starts the server once for this JVM. */
    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.createContext("/order", exchange -> {
            Map<String, String> order = query(exchange);
            lastOrder = order;
            boolean valid = order.containsKey("roleId") && order.containsKey("sn")
                    && Long.parseLong(order.getOrDefault("money", "0")) > 0;
            answer(exchange, valid ? "{\"result\":\"60000\",\"order_no\":\"" + ORDER_NUMBERS.incrementAndGet() + "\"}"
                    : "{\"result\":\"60001\",\"order_no\":\"\"}");
        });
        server.createContext("/statistics", exchange -> {
            int count = STATISTICS.merge(query(exchange).get("type"), 1, Integer::sum);
            answer(exchange, "{\"result\":\"ok\",\"count\":" + count + "}");
        });
        server.start();
    }

    /** How many statistics of a type have come. */
    public static int statistics(int type) {
        return STATISTICS.getOrDefault(String.valueOf(type), 0);
    }

    /** The parameters of the last order request. */
    public static Map<String, String> lastOrder() {
        return lastOrder;
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> parameters = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            String[] keyValue = pair.split("=", 2);
            parameters.put(URLDecoder.decode(keyValue[0], StandardCharsets.UTF_8),
                    keyValue.length > 1 ? URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8) : "");
        }
        return parameters;
    }

    private static void answer(HttpExchange exchange, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
