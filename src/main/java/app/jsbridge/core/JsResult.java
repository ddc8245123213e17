/*
 * An immutable status-and-message pair, turned into JSON such as {"status":"OK","message":"done"}.
 */
package app.jsbridge.core;

import org.json.JSONException;
import org.json.JSONObject;

/** The answer the app gives to a page message. */
public final class JsResult {

    public enum Status {
        OK
    }

    public final Status status;
    public final String message;

    public JsResult(Status status, String message) {
        this.status = status;
        this.message = message;
    }

    /**
     * A null message leaves the key out of the JSON, and any JSONException is rethrown unchecked
     * so callers need no try.
     */
    public JSONObject toJson() {
        try {
            return new JSONObject().put("status", status.name()).put("message", message);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
