/*
 * Wraps HttpManager's calls in one request method. It builds a POST with a JSON body or a GET with
 * the param as query string, enqueues it, and turns either outcome into an HttpManager.Response
 * for the caller's listener. A failure fills only error; an answer fills code and the body bytes.
 * Companion.getInstance returns the one shared requester.
 */
package app.sdk.content.feed.data.api.core;

import java.io.IOException;

import app.sdk.content.feed.http.HttpManager;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

/** Sends the feed's requests and hands each answer, on a background thread, to its callback. */
public final class FeedRequester {

    /** Hears a request's answer. */
    public interface ResponseListener {
        void onResponse(HttpManager.Response response);
    }

    public static final int METHOD_GET = 0;
    public static final int METHOD_POST = 1;

    public static final Companion Companion = new Companion();

    public static final class Companion {
        private static final FeedRequester INSTANCE = new FeedRequester();

        private Companion() {
        }

        public FeedRequester getInstance() {
            return INSTANCE;
        }
    }

    private FeedRequester() {
    }

    /** Sends param to url: as a JSON body for METHOD_POST, as the query for METHOD_GET. */
    public void request(String url, String param, ResponseListener callback, int method) {
        // Any method other than METHOD_POST builds a GET, not only METHOD_GET. For a GET, param is
        // appended after "?" as given, so url "/feed" and param "page=2" give "/feed?page=2"; the
        // param must already be encoded.
        Request request = method == METHOD_POST
                ? new Request.Builder().url(url).post(RequestBody.create(param, MediaType.get("application/json; charset=utf-8"))).build()
                : new Request.Builder().url(url + "?" + param).build();
        // The call is enqueued, so request returns at once and the listener runs later on OkHttp's
        // callback thread.
        HttpManager.getInstance().newCall(url, request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                HttpManager.Response response = new HttpManager.Response();
                // Only error is set; code and body stay as a new Response holds them.
                response.error = e.toString();
                callback.onResponse(response);
            }

            @Override
            public void onResponse(Call call, okhttp3.Response answer) throws IOException {
                HttpManager.Response response = new HttpManager.Response();
                // Every status, including 404 or 500, is passed on with its body; judging the code
                // is left to the listener.
                response.code = answer.code();
                // The body is closed even when reading it throws. Such an exception leaves
                // onResponse before the listener is called.
                try (ResponseBody body = answer.body()) {
                    response.body = body == null ? null : body.bytes();
                }
                callback.onResponse(response);
            }
        });
    }
}
