package app.sdk.content.feed.http;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** The feed's HTTP client; a new request to an address cancels the one still under way to it. */
public final class HttpManager {

    /** A request's answer: its HTTP code (0 when none came), its body, and what went wrong. */
    public static class Response {
        public int code;
        public byte[] body;
        public String modCount;
    }

    private static final HttpManager INSTANCE = new HttpManager();

    private final OkHttpClient client = new OkHttpClient.Builder().callTimeout(20, TimeUnit.SECONDS).build();
    private final Map<String, Call> calls = new HashMap<>();

    private HttpManager() {
    }

    public static HttpManager getInstance() {
        return INSTANCE;
    }

    /** A call for the request, kept under url; a call still under way for url is cancelled. */
    public synchronized Call newCall(String url, Request request) {
        Call call = client.newCall(request);
        Call previous = calls.put(url, call);
        if (previous != null) previous.cancel();
        return call;
    }

    /** The request to url is done. */
    public synchronized void finish(String url) {
        calls.remove(url);
    }
}
