// Stand-in for the template feed server of the result page (no such server can be had): a small HTTP server on
// this machine's loopback address, on a free port, reached through the URL setting of UrlConfig (feed.server.url).
// POST /templates with {"timestamp", "page", "pageSize"} answers that page of the templates a run or test gives it
// with addTemplate, in the feed's JSON shape; a page size above 50 answers the page-size error 416. A test may make
// it answer an HTTP error from a page on with setFailure.
package feed.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class FeedServer {

    private final HttpServer server;
    private final List<JSONObject> templates = new ArrayList<>();
    private int failure;
    private int failureFrom;

    private FeedServer(HttpServer server) {
        this.server = server;
    }

    public static FeedServer start() throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        FeedServer feedServer = new FeedServer(http);
        http.createContext("/templates", feedServer::handle);
        http.start();
        return feedServer;
    }

    /** The base URL, ending in "/". */
    public String url() {
        InetSocketAddress address = server.getAddress();
        return "http://" + address.getAddress().getHostAddress() + ":" + address.getPort() + "/";
    }

    /** A template of the feed; its type names the page it opens. */
    public synchronized void addTemplate(String id, String name, String type) {
        try {
            templates.add(new JSONObject().put("id", id).put("name", name).put("type", type));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** Every later request for page fromPage or after answers this HTTP status; 0 answers normally again. */
    public synchronized void setFailure(int status, int fromPage) {
        failure = status;
        failureFrom = fromPage;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String request = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        int status;
        JSONObject answer;
        synchronized (this) {
            status = failure == 0 || pageOf(request) < failureFrom ? 200 : failure;
            try {
                answer = status == 200 ? page(request) : new JSONObject().put("code", status).put("message", "failure");
            } catch (JSONException e) {
                throw new IOException(e);
            }
        }
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static int pageOf(String request) {
        try {
            return new JSONObject(request).optInt("page", 1);
        } catch (JSONException e) {
            return 1;
        }
    }

    private JSONObject page(String request) throws JSONException {
        JSONObject query;
        try {
            query = new JSONObject(request);
        } catch (JSONException e) {
            return new JSONObject().put("code", 400).put("message", "bad request");
        }
        int page = query.optInt("page", 1);
        int size = query.optInt("pageSize", 10);
        if (size < 1 || size > 50) return new JSONObject().put("code", 416).put("message", "page size out of range");
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * size; i >= 0 && i < Math.min(page * size, templates.size()); i++) {
            list.put(templates.get(i));
        }
        JSONObject data = new JSONObject().put("pageSize", size).put("totalCount", templates.size())
                .put("currentPageNo", page).put("list", list);
        return new JSONObject().put("code", 0).put("message", "ok").put("data", data);
    }
}
