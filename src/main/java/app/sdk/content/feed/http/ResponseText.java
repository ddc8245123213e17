package app.sdk.content.feed.http;

import java.nio.charset.StandardCharsets;

/** Reads a response body as text. */
public final class ResponseText {

    private ResponseText() {
    }

    /** The body as UTF-8 text, or null for none. */
    public static String from(byte[] body) {
        return body == null ? null : new String(body, StandardCharsets.UTF_8);
    }
}
