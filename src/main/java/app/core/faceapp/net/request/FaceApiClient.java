/*
 * Sends face server calls with OkHttp and turns the JSON answer into a parsed value. request
 * builds a multipart form from the fields the params function puts into a fresh JSONObject, adds
 * the photo as "file" or else a "post" field, and always sends it as a POST. get puts the same
 * fields into the URL's query instead. Both go through call, which reads the envelope and throws
 * FaceApiException on an HTTP failure, a nonzero code, or an I/O or JSON error.
 */
package app.core.faceapp.net.request;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

import kotlin.jvm.functions.Function1;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Calls the face server: the fields the params action puts (and the photo, when given) go as a multipart POST, or
 * as query parameters for a GET. The answer is {"code": 0, "message": …, "data": …}; its data goes to the parser.
 * An HTTP error or a code other than 0 is thrown as FaceApiException.
 */
public final class FaceApiClient {
    /**
     * One client is shared by every call; its 60-second read timeout is longer than OkHttp's
     * default of 10.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder().readTimeout(60, TimeUnit.SECONDS).build();

    public static <T> T request(String url, String filePath, Function1 params, UploadListener listener,
            Function1<Object, T> parser, boolean isPost) throws FaceApiException {
        JSONObject fields = fields(params);
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Iterator<String> keys = fields.keys(); keys.hasNext(); ) {
            String key = keys.next();
            // Each value is sent as its string form, so a number 3 goes as "3".
            body.addFormDataPart(key, String.valueOf(fields.opt(key)));
        }
        boolean withFile = filePath != null && !filePath.isEmpty();
        if (withFile) {
            body.addFormDataPart("file", new File(filePath).getName(),
                    RequestBody.create(new File(filePath), MediaType.get("image/jpeg")));
        } else {
            // isPost never changes the HTTP method; without a photo it only travels as a "post"
            // field of "true" or "false".
            body.addFormDataPart("post", String.valueOf(isPost));
        }
        T result = call(new Request.Builder().url(url).post(body.build()).build(), parser);
        // The listener hears of the upload only after call has returned; a thrown FaceApiException
        // skips it.
        if (withFile && listener != null) listener.onUploaded(filePath);
        return result;
    }

    public static <T> T get(String url, Function1 params, Function1<Object, T> parser) throws FaceApiException {
        HttpUrl parsed = HttpUrl.parse(url);
        // HttpUrl.parse gives null for a malformed URL, reported with code -1.
        if (parsed == null) throw new FaceApiException(-1, "bad url " + url);
        HttpUrl.Builder builder = parsed.newBuilder();
        JSONObject fields = fields(params);
        for (Iterator<String> keys = fields.keys(); keys.hasNext(); ) {
            String key = keys.next();
            builder.addQueryParameter(key, String.valueOf(fields.opt(key)));
        }
        return call(new Request.Builder().url(builder.build()).build(), parser);
    }

    /** Default-argument form of request: bit 5 of mask leaves isPost at its default, true. */
    public static Object requestWithDefaults(String url, String filePath, Function1 params, UploadListener listener,
            Function1 parser, boolean isPost, int mask, Object marker) throws FaceApiException {
        // A set bit 32 forces true: mask 32 with isPost false still sends "post" as true.
        return request(url, filePath, params, listener, parser, (mask & 32) != 0 || isPost);
    }

    private static JSONObject fields(Function1 params) {
        JSONObject fields = new JSONObject();
        // A null params function leaves the field set empty.
        if (params != null) params.invoke(fields);
        return fields;
    }

    private static <T> T call(Request request, Function1<Object, T> parser) throws FaceApiException {
        try (Response response = CLIENT.newCall(request).execute()) {
            // The body is read before the status check so an HTTP error carries the server's text
            // as its message.
            String text = response.body() == null ? "" : response.body().string();
            if (!response.isSuccessful()) throw new FaceApiException(response.code(), text);
            JSONObject json = new JSONObject(text);
            int code = json.optInt("code");
            // optInt reads a missing code as 0, so an answer without one counts as success.
            if (code != 0) throw new FaceApiException(code, json.optString("message"));
            Object data = json.opt("data");
            // A missing data field reaches the parser as an empty JSONObject, never as null.
            return parser.invoke(data == null ? new JSONObject() : data);
        } catch (IOException | org.json.JSONException | IllegalArgumentException e) {
            // A FaceApiException thrown inside the try passes through unchanged; the listed
            // failures become code -1 with their message, "null" when they have none.
            throw new FaceApiException(-1, String.valueOf(e.getMessage()));
        }
    }
}
