package app.http.request;

import java.io.IOException;

import okhttp3.MediaType;

/**
 * A request body of a module: its media type and the bytes it writes.
 */
public abstract class BaseRequestBody {

    public abstract MediaType contentType();

    public abstract String getModuleName();

    public abstract void writeTo(okio.BufferedSink sink) throws IOException;
}
