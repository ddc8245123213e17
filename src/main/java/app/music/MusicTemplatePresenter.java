/*
 * Fetches the template list and each template's music with one OkHttp client, whose callbacks run
 * on its own threads. deliver posts every view update from those callbacks to the main looper, and
 * now runs updates at once for calls already on the main thread. Both skip the update when no view
 * is attached. load hands the list to the view and then calls select for the first entry inside
 * that posted action, so this select starts on the main thread. select keeps the pending Call in
 * download so a later choice or detachView can cancel it, and current is the last template whose
 * music became ready, which removed falls back to.
 */
package app.music;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.Utils;
import com.google.gson.Gson;
import com.music.MusicPhotoEditActivity;
import com.talleno.cameraaccts.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import app.common.core.data.config.UrlConfig;
import app.ui.core.base.common.compat.PresenterActivity;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Loads the music templates from the template server ({@link UrlConfig#getMusicServerUrl()}):
 * GET templates?version= gives {"templates": [{"id", "name", "musicUrl"}]}, or 403 when the server
 * no longer serves this version of the app. Choosing a template downloads its music into the cache
 * (once) and hands the template on with musicUrl pointing at that file. The first template is
 * chosen when the list arrives. The view hears the answers on the main thread while it is attached.
 */
public class MusicTemplatePresenter implements PresenterActivity.Presenter<MusicEditorView> {

    /**
     * One client serves both the list request and every music download.
     */
    private final OkHttpClient client = new OkHttpClient();
    private final Gson gson = new Gson();
    /**
     * OkHttp calls back off the main thread, so view updates from callbacks go through this
     * handler.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private MusicEditorView view;
    /** The music download under way; a new choice cancels it. */
    private Call download;
    /** The template whose music is ready and playing. */
    private MusicTemplate current;

    /**
     * Gson target for the list answer; if the "templates" key is absent the field stays null,
     * which the check after parsing treats as an error.
     */
    private static final class Templates {
        List<MusicTemplate> templates;
    }

    private interface ViewAction {
        void run(MusicEditorView view);
    }

    @Override
    public void attachView(MusicEditorView view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        this.view = null;
        // A cancelled call reports an IOException, and the callbacks in select check isCanceled,
        // so a detached view's download stays silent.
        if (download != null) download.cancel();
    }

    public void load() {
        // Runs synchronously, so load is expected on the main thread.
        now(MusicEditorView::showLoading);
        // HttpUrl.parse returns null when the configured base is not a valid http or https
        // address; no request is made then.
        HttpUrl url = HttpUrl.parse(UrlConfig.getMusicServerUrl() + "templates");
        if (url == null) {
            now(MusicEditorView::showError);
            return;
        }
        // For an app version code of 42 this requests templates?version=42.
        url = url.newBuilder().addQueryParameter("version", String.valueOf(AppUtils.getAppVersionCode())).build();
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                deliver(MusicEditorView::showError);
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                Templates result = null;
                // try-with-resources closes the response on every path, including the early return
                // for 403.
                try (Response answer = response) {
                    if (answer.code() == 403) {
                        deliver(v -> {
                            v.showError();
                            v.showPermissionDialog();
                        });
                        return;
                    }
                    // A read failure throws IOException and malformed JSON throws a
                    // RuntimeException; both are swallowed and leave result null, so the view gets
                    // showError.
                    if (answer.isSuccessful()) result = gson.fromJson(answer.body().string(), Templates.class);
                } catch (IOException | RuntimeException ignored) {
                }
                // Null here covers any non-2xx code other than 403, a parse failure, and a JSON
                // object with no "templates".
                if (result == null || result.templates == null) {
                    deliver(MusicEditorView::showError);
                    return;
                }
                List<MusicTemplate> templates = result.templates;
                // hideError, the list and the first selection run in one posted action, in this
                // order, so the list is filled before select highlights an entry; an empty list
                // selects nothing.
                deliver(v -> {
                    v.hideError();
                    v.onTracksLoaded(templates);
                    if (!templates.isEmpty()) select(templates.get(0));
                });
            }
        });
    }

    public void select(MusicTemplate data) {
        // Cancelling first means only the newest choice can still change the title or the list.
        if (download != null) download.cancel();
        // The highlight moves at once, before any music is ready.
        now(v -> v.onItemSelected(data));
        String music = data.getMusicUrl();
        // Takes this path when musicUrl already holds the cached path written after a download, or
        // the user's own file.
        if (music != null && new File(music).isFile()) {
            now(v -> loaded(v, data));
            return;
        }
        // A path that no longer exists as a file (say a cleared cache copy) does not parse as an
        // HTTP URL, so the template is treated as removed.
        HttpUrl url = music == null ? null : HttpUrl.parse(music);
        if (url == null) {
            now(v -> removed(v, data));
            return;
        }
        // The cache file is named by template id under cache/music, so a second download for the
        // same id overwrites the first.
        File file = new File(new File(Utils.getApp().getCacheDir(), "music"), data.id);
        Call call = client.newCall(new Request.Builder().url(url).build());
        download = call;
        call.enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                // Cancellation arrives here as a failure; the isCanceled check keeps a superseded
                // download from setting the failure title.
                if (!call.isCanceled()) failed(data);
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                try (Response answer = response) {
                    // 404 means the music no longer exists on the server: the template leaves the
                    // list and the title says it failed, both in one posted action.
                    if (answer.code() == 404) {
                        deliver(v -> {
                            removed(v, data);
                            v.setTitle(Utils.getApp().getString(R.string.music_template_failed));
                        });
                    } else if (!answer.isSuccessful()) {
                        failed(data);
                    } else {
                        // save runs on the OkHttp thread. Afterwards musicUrl is switched to the
                        // local path, so choosing the same object again takes the isFile shortcut.
                        save(answer.body(), file, data);
                        data.setMusicUrl(file.getPath());
                        deliver(v -> loaded(v, data));
                    }
                } catch (IOException e) {
                    // The partial file is removed so the isFile check in select never mistakes a
                    // truncated download for ready music.
                    file.delete();
                    if (!call.isCanceled()) failed(data);
                }
            }
        });
    }

    /** Writes the music to the file, telling the view how much has arrived. */
    private void save(ResponseBody body, File file, MusicTemplate data) throws IOException {
        // Creates cache/music on the first download.
        file.getParentFile().mkdirs();
        // contentLength is -1 when the server sends no length, and then every progress value below
        // is 0.
        long length = body.contentLength();
        long done = 0;
        int shown = -1;
        byte[] buffer = new byte[8192];
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
                done += n;
                // done * 100 is computed in long, so large files do not overflow; e.g. done
                // 1,000,000 of length 2,000,000 gives 50. Only changed values are posted, at most
                // 101 when the length is known.
                int progress = length > 0 ? (int) (done * 100 / length) : 0;
                if (progress != shown) {
                    shown = progress;
                    deliver(v -> v.onTrackPlay(data, progress));
                }
            }
        }
    }

    /**
     * current changes only here, once a template's music is ready.
     */
    private void loaded(MusicEditorView view, MusicTemplate data) {
        current = data;
        view.onDataLoaded(data);
    }

    /** The chosen template leaves the list: the one still playing is highlighted and chosen again. */
    private void removed(MusicEditorView view, MusicTemplate data) {
        view.onTrackDelete(data);
        // Nothing is re-highlighted when no music has been ready yet or when the removed template
        // is the one playing.
        if (current == null || current == data) return;
        view.onItemSelected(current);
        // For MusicPhotoEditActivity, the adapter's static selected position is passed to
        // setSelectedIndex after the removal.
        if (view instanceof MusicPhotoEditActivity) {
            MusicPhotoEditActivity.setSelectedIndex((MusicPhotoEditActivity) view, TrackAdapter.Companion.getSelectedPosition());
        }
    }

    /**
     * Only the title changes; the list and highlight stay as they are.
     */
    private void failed(MusicTemplate data) {
        deliver(v -> v.setTitle(Utils.getApp().getString(R.string.music_template_failed)));
    }

    /** Runs the action on the view now; for calls made on the main thread. */
    private void now(ViewAction action) {
        if (view != null) action.run(view);
    }

    /**
     * view is read when the posted action runs, not when it is posted, so a view detached in
     * between receives nothing.
     */
    private void deliver(ViewAction action) {
        mainHandler.post(() -> {
            if (view != null) action.run(view);
        });
    }
}
