package app.main.web.webview.bridge.request;

/** A request whose string result is handed to a {@link Callback}. */
public interface ResultRequest {

    interface Callback {
        void onResult(String result);
    }
}
