/*
 * Abstract HTTP request body that joins its text parts into one string when constructed and, when
 * written, encodes that string with the stored media type through BodyEncoder.
 */
package app.net.body;

import java.io.IOException;

import okhttp3.MediaType;

import app.common.base.util.ConfigStrings;

import app.http.request.BaseRequestBody;

/**
 * This class contains methods for constructing HTTP request bodies
 */
public abstract class TextRequestBody extends BaseRequestBody {
  public String mediaType;
  public String content;

  public TextRequestBody(String type, String... content) {
    this.mediaType = type;
    // The separator comes from ConfigStrings.decode, and an empty content array yields an empty
    // string.
    this.content = android.text.TextUtils.join(ConfigStrings.decode(""), content);
  }

  @Override public MediaType contentType() {
    // The reported content type is decoded from ConfigStrings and does not use the mediaType
    // field.
    return MediaType.parse(ConfigStrings.decode(""));
  }

  @Override public String getModuleName() {
    return ConfigStrings.decode("");
  }

  @Override public void writeTo(okio.BufferedSink sink) throws IOException { sink.write(BodyEncoder.encode(content, mediaType)); }
}
