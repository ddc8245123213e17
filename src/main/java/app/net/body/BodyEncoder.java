package app.net.body;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import okhttp3.MediaType;

/**
 * Encodes a text body in the charset of its media type (UTF-8 when it names none).
 */
final class BodyEncoder {

    private BodyEncoder() {
    }

    static byte[] encode(String content, String mediaType) {
        MediaType type = mediaType == null ? null : MediaType.parse(mediaType);
        Charset charset = type == null ? StandardCharsets.UTF_8 : type.charset(StandardCharsets.UTF_8);
        return content.getBytes(charset);
    }
}
