package app.ads.dialog;

import org.json.JSONObject;

/** Reads the id a face server call answers with (the id its result is later fetched by). */
public final class ResultId {
    public static final String KEY = "id";

    public static String extractKey(String key, Object json) {
        return json instanceof JSONObject ? ((JSONObject) json).optString(key) : "";
    }
}
