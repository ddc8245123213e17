package app.sdk.content.feed.http;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** The feed's HTTP client; it counts the requests under way to each address until each is finished. */
public final class HttpManager {

    /** A request's answer: its HTTP code (0 when none came), its body, and what went wrong. */
    public static class Response {
        public int code;
        public byte[] body;
        public String error;
    }

    private static final HttpManager INSTANCE = new HttpManager();

    private final OkHttpClient client = new OkHttpClient.Builder().callTimeout(20, TimeUnit.SECONDS).build();
    private final Map<String, Integer> underWay = new HashMap<>();

    private HttpManager() {
    }

    public static HttpManager getInstance() {
        return INSTANCE;
    }

    /** A call for the request to url, counted as under way. */
    public synchronized Call newCall(String url, Request request) {
        underWay.merge(url, 1, Integer::sum);
        return client.newCall(request);
    }

    /** A request to url is done. */
    public synchronized void finish(String url) {
        underWay.computeIfPresent(url, (key, count) -> count > 1 ? count - 1 : null);
    }
}
