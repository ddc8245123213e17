package app.sdk.content.feed.http;

import java.nio.charset.StandardCharsets;

/** Reads a response body as text. */
public final class AdAnalytics {

    private AdAnalytics() {
    }

    /** The body as UTF-8 text, or null for none. */
    public static String charset(byte[] body) {
        return body == null ? null : new String(body, StandardCharsets.UTF_8);
    }
}
