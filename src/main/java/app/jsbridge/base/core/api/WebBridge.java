package app.jsbridge.base.core.api;

import org.json.JSONObject;

/** Sends app messages to the page of a web view. */
public interface WebBridge {

    /** Receives what the page returns for a message; a script the injector runs returns nothing, so it is not called. */
    interface ResponseCallback {
        void onResponse(String response);
    }

    void send(String name, JSONObject data, ResponseCallback callback);
}
