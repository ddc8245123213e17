package app.sdk.content.feed.data.api.core;

import android.util.Log;

/** Reports how each page request went and how long it took, as log lines under the tag "RequestReporter". */
public final class RequestReporter {

    public static final RequestReporter INSTANCE = new RequestReporter();

    private RequestReporter() {
    }

    public void report(String name, String result, Integer httpCode, long durationMs, String error) {
        Log.i("RequestReporter", name + " " + result + " http=" + httpCode + " " + durationMs + "ms" + (error == null ? "" : " " + error));
    }
}
