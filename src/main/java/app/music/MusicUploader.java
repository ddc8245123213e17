/*
 * Builds a multipart POST on one shared client and reports the outcome through finish, which posts
 * a toast and onDone to the main looper. upload checks the URL and the photo before sending
 * anything. Early rejection, network failure and any HTTP response each end in one finish call.
 */
package app.music;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.talleno.cameraaccts.R;

import java.io.File;
import java.io.IOException;

import app.common.base.ui.ToastUtils;
import app.common.core.data.config.UrlConfig;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Saves a music photo to the template server ({@link UrlConfig#getMusicServerUrl()}): POST upload,
 * a form with the template's id ("template"), the photo ("photo") and, when the user picked music
 * of their own, that file ("music"). Says how it went in a toast, then calls back on the main
 * thread.
 */
public final class MusicUploader {

    /**
     * Single shared instance; the private constructor prevents others.
     */
    public static final MusicUploader INSTANCE = new MusicUploader();

    private final OkHttpClient client = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private MusicUploader() {
    }

    public void upload(Context context, MusicTemplate template, String musicPath, String photoPath, Function0<Unit> onDone) {
        HttpUrl url = HttpUrl.parse(UrlConfig.getMusicServerUrl() + "upload");
        // A missing or non-file photo is reported as a failed save without any request.
        if (url == null || photoPath == null || !new File(photoPath).isFile()) {
            finish(context, false, onDone);
            return;
        }
        MultipartBody.Builder form = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // With no template or no id the part is left out and only the files are sent.
        if (template != null && template.id != null) form.addFormDataPart("template", template.id);
        addFile(form, "photo", photoPath, "image/*");
        // Only null is checked here; if the file cannot be read when OkHttp sends the body, the
        // call ends in onFailure.
        if (musicPath != null) addFile(form, "music", musicPath, "audio/*");
        client.newCall(new Request.Builder().url(url).post(form.build()).build()).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                finish(context, false, onDone);
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                // The body is not read; closing frees the connection, and isSuccessful still reads
                // the status after close.
                response.close();
                finish(context, response.isSuccessful(), onDone);
            }
        });
    }

    private static void addFile(MultipartBody.Builder form, String name, String path, String type) {
        File file = new File(path);
        // The part's filename is the last path segment, e.g. "/cache/picked/song.mp3" is sent as
        // "song.mp3".
        form.addFormDataPart(name, file.getName(), RequestBody.create(file, MediaType.get(type)));
    }

    /**
     * Success and failure differ only in the toast text; onDone runs after it in both cases.
     */
    private void finish(Context context, boolean saved, Function0<Unit> onDone) {
        mainHandler.post(() -> {
            ToastUtils.show(context, context.getString(saved ? R.string.music_saved : R.string.music_save_failed));
            onDone.invoke();
        });
    }
}
