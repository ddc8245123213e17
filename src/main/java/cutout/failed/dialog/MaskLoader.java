/*
 * Uploads a photo as PNG to the cut-out server's cutout path with OkHttp and turns the reply into
 * a decoded mask. One shared client and one main-thread handler serve every request. Because the
 * request is queued, loadMask returns at once and the answer comes only through the callback.
 */
package cutout.failed.dialog;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import app.common.core.data.config.UrlConfig;
import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Asks the cut-out server for the person mask of a photo. The callback runs on the main thread
 * with (true, the mask's PNG bytes, the mask) or, when the server finds no person or cannot be
 * reached, (false, null, null).
 */
public final class MaskLoader {
    public static final MaskLoader INSTANCE = new MaskLoader();

    private final OkHttpClient client = new OkHttpClient();
    private final Handler main = new Handler(Looper.getMainLooper());

    private MaskLoader() {
    }

    public void loadMask(Bitmap source, Function3<? super Boolean, ? super byte[], ? super Bitmap, Unit> callback) {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument of 100 does not change the bytes.
        source.compress(Bitmap.CompressFormat.PNG, 100, png);
        Request request;
        try {
            request = new Request.Builder().url(UrlConfig.getCutoutServerUrl() + "cutout")
                    .post(RequestBody.create(png.toByteArray(), MediaType.get("image/png"))).build();
        } catch (IllegalArgumentException e) {
            // An unusable server URL makes OkHttp's builder throw. That failure is still posted,
            // so the callback is never called from inside loadMask.
            main.post(() -> callback.invoke(false, null, null));
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                main.post(() -> callback.invoke(false, null, null));
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                // The body is read only for a 2xx status; any other status gives no bytes and so
                // reports failure.
                byte[] bytes = response.isSuccessful() ? response.body().bytes() : null;
                response.close();
                main.post(() -> {
                    Bitmap mask = bytes == null ? null : BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    // Bytes that do not decode to an image also report failure, and the bytes are
                    // dropped.
                    callback.invoke(mask != null, mask != null ? bytes : null, mask);
                });
            }
        });
    }
}
