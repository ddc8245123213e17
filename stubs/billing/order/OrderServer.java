// Stand-in for the billing backend that serves the VIP order page, the user's orders and refunds
// (no such server can be had). A small HTTP server on this machine's loopback address, on a free
// port; the app reaches it through the URL setting of UrlConfig. It has no paid orders, so the
// user is unpaid, until a run or test gives it some with addOrder; it records each refund it
// accepts (a paid order, once).
package billing.order;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class OrderServer {

    private final HttpServer server;
    private final List<String> orders = new ArrayList<>();
    private final List<JSONObject> refunds = new ArrayList<>();

    private OrderServer(HttpServer server) {
        this.server = server;
    }

    public static OrderServer start() throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        OrderServer orderServer = new OrderServer(http);
        http.createContext("/", orderServer::handle);
        http.start();
        return orderServer;
    }

    /** The base URL, ending in "/". */
    public String url() {
        InetSocketAddress address = server.getAddress();
        return "http://" + address.getAddress().getHostAddress() + ":" + address.getPort() + "/";
    }

    public synchronized void addOrder(String orderId) {
        orders.add(orderId);
    }

    public synchronized List<JSONObject> refunds() {
        return new ArrayList<>(refunds);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String body;
        int status = 200;
        try {
            switch (uri.getPath()) {
                case "/order.html":
                    body = "<html><head><title>Orders</title></head><body>Orders</body></html>";
                    break;
                case "/orders":
                    body = ordersPage(uri.getQuery());
                    break;
                case "/refund":
                    body = refund(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                    break;
                default:
                    status = 404;
                    body = "";
            }
        } catch (Exception e) {
            status = 400;
            body = "";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Page numbers start at 1. */
    private synchronized String ordersPage(String query) throws Exception {
        int page = 1;
        int size = 20;
        for (String pair : query == null ? new String[0] : query.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv[0].equals("page")) page = Integer.parseInt(kv[1]);
            if (kv[0].equals("size")) size = Integer.parseInt(kv[1]);
        }
        int from = Math.min((page - 1) * size, orders.size());
        int to = Math.min(from + size, orders.size());
        JSONArray list = new JSONArray();
        for (String orderId : orders.subList(from, to)) {
            list.put(new JSONObject().put("orderId", orderId));
        }
        return new JSONObject().put("orders", list).put("hasMore", to < orders.size()).toString();
    }

    private synchronized String refund(String request) throws Exception {
        JSONObject refund = new JSONObject(request);
        String orderId = refund.optString("orderId");
        boolean accepted = orders.contains(orderId);
        for (JSONObject done : refunds) {
            accepted &= !done.optString("orderId").equals(orderId);
        }
        if (accepted) {
            refunds.add(refund);
        }
        // The refund result the app reads; this stand-in signs nothing.
        return new JSONObject().put("orderId", orderId).put("refundResult", accepted)
                .put("timestamp", System.currentTimeMillis()).put("signature", "").toString();
    }
}
