/*
 * Hosts the face-effect flow in one fragment container. On create it takes the effect type from
 * the intent extra or the link's query and, on first creation only, puts the tricks list there.
 * The list calls back through FaceTricksListener; onRetry shows the prediction screen or launches
 * the photo picker. A picked photo is copied to a temporary file and passed with the type to
 * ChangeFaceApi on a background thread, whose result is polled and downloaded; back on the UI
 * thread a ResultPage fragment replaces the container's content. Back presses and pauses go to the
 * current fragment when it handles them.
 */
package solsaTia;

import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.fragment.app.Fragment;

import com.talleno.cameraaccts.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.List;

import app.ads.dialog.ChangeFaceApi;
import app.ads.dialog.ChangeFaceItem;
import app.ads.dialog.TempFileUtils;
import app.ads.dialog.core.ui.BackPressHandler;
import app.ads.dialog.core.ui.ScreenCallbacks;
import app.ads.dialog.core.ui.tricks.face.fragment.FaceTricksFragment;
import app.ads.dialog.core.ui.tricks.face.fragment.FaceTricksListener;
import app.ads.dialog.core.ui.tricks.face.presenter.FaceTricksPresenter;
import app.ads.watermark.fragment.PreviewFragment;
import app.common.main.util.media.PhotoPicker;
import app.core.camera.feature.settings.ResultPage;
import app.feature.core.prediction.PredictFragment;
import app.ui.base.BaseActivity;
import bolts.Task;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Host of the special effects (links special_effects and function_play?function=&lt;type&gt;): the face tricks
 * list for the trick type (extra "extra_type" or the link's "function"); its transformation button picks a
 * photo, sends it to the face server for the trick and shows the result fragment the result builder picks.
 */
public class HostActivity extends BaseActivity implements FaceTricksListener {

    /**
     * One client is shared by every download of this class.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public String extraType = "";
    private final ActivityResultLauncher<Void> picker = registerForActivityResult(new PhotoPicker(), this::onPhotoPicked);

    @Override
    public int getLayoutResId() {
        return R.layout.activity_host;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registered before super.onCreate so fragments restored during it after a recreation also
        // get this activity as listener.
        getSupportFragmentManager().addFragmentOnAttachListener((fm, fragment) -> {
            if (fragment instanceof FaceTricksFragment) ((FaceTricksFragment) fragment).setListener(this);
        });
        super.onCreate(savedInstanceState);
        String type = getIntent().getStringExtra("extra_type");
        Uri link = getIntent().getData();
        if (type == null && link != null) type = link.getQueryParameter("function");
        // An empty string rather than null, since makeEffect's switch on a null string would
        // throw.
        extraType = type == null ? "" : type;
        // After a recreation the fragment manager restores the container's fragment itself, so a
        // new list is only added the first time.
        if (savedInstanceState == null) {
            FaceTricksFragment list = new FaceTricksFragment();
            Bundle args = new Bundle();
            args.putString("extra_type", extraType);
            list.setArguments(args);
            getSupportFragmentManager().beginTransaction().replace(R.id.host_container, list).commitNow();
        }
    }

    private Fragment current() {
        return getSupportFragmentManager().findFragmentById(R.id.host_container);
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = current();
        // The first fragment hook that consumes the press ends it; otherwise the default back
        // runs.
        if (fragment instanceof BackPressHandler && ((BackPressHandler) fragment).onBackPressed()) return;
        if (fragment instanceof PreviewFragment && ((PreviewFragment) fragment).handleBack()) return;
        super.onBackPressed();
    }

    @Override
    public void onPause() {
        super.onPause();
        Fragment fragment = current();
        if (fragment instanceof ScreenCallbacks) ((ScreenCallbacks) fragment).onScreenPause();
    }

    @Override
    public void onResponse(FaceTricksPresenter presenter) {
    }

    /** Baby prediction takes two photos on its own screen; every other trick one photo from the picker. */
    @Override
    public void onRetry() {
        if ("baby_prediction".equals(extraType)) {
            getSupportFragmentManager().beginTransaction().replace(R.id.host_container, new PredictFragment()).commit();
        } else {
            picker.launch(null);
        }
    }

    private void onPhotoPicked(Uri photo) {
        if (photo == null) return;
        // The type is captured at pick time and used for both the request and the result page.
        String type = extraType;
        Task.callInBackground(() -> {
            String path = TempFileUtils.createTempPath(this, ".jpg");
            // The picked content is copied to a local file path; try-with-resources closes both
            // streams even when the copy fails.
            try (InputStream in = getContentResolver().openInputStream(photo); OutputStream out = new FileOutputStream(path)) {
                copy(in, out);
            }
            // Index 0 is the copy of the picked photo, index 1 the downloaded effect image.
            return new String[] {path, makeEffect(type, path)};
        }).continueWith(task -> {
            // The activity may be gone by the time the background work ends, so no UI is touched
            // then.
            if (isFinishing() || isDestroyed()) return null;
            // Any exception from the copy, the request, the polling or the download ends up here
            // as one short message.
            if (task.isFaulted()) {
                Toast.makeText(this, R.string.effects_request_failed, Toast.LENGTH_SHORT).show();
                return null;
            }
            String[] paths = task.getResult();
            Fragment result = new ResultPage().setImagePath(paths[0]).setKeyStr(paths[1]).setExtraType(type)
                    .setFormSource("function_play").setEffectPage(true).createFragment();
            // The result can arrive after state is saved; committing with state loss avoids the
            // exception, and that change may then be lost on restore.
            getSupportFragmentManager().beginTransaction().replace(R.id.host_container, result).commitAllowingStateLoss();
            return null;
        }, Task.UI_THREAD_EXECUTOR);
    }

    /** Sends the photo for the trick, waits for its result (polling, at most 30 s) and saves it; its path. */
    private String makeEffect(String type, String path) throws Exception {
        // A one-element list: -1 only for younger, 1 for every other type.
        List<Integer> coeffs = Collections.singletonList("younger".equals(type) ? -1 : 1);
        String id;
        switch (type) {
            case "change_gender":
                id = ChangeFaceApi.INSTANCE.requestGender(coeffs, path, null, 0, true);
                break;
            case "grow_old":
            case "younger":
            case "photo_age":
                id = ChangeFaceApi.INSTANCE.requestAge(coeffs, path, null, 0, true);
                break;
            // Every other type, the empty one included, goes to requestMagicFace.
            default:
                id = ChangeFaceApi.INSTANCE.requestMagicFace("1", path, null, 0, true);
        }
        // Up to 30 polls one second apart; only the first item of the first non-empty list is
        // used, and after 30 empty answers the throw below faults the task.
        for (int i = 0; i < 30; i++) {
            List<ChangeFaceItem> items = ChangeFaceApi.INSTANCE.requestRecordResult(id, 0).getResult();
            if (!items.isEmpty()) return download(items.get(0).getImageUrl());
            Thread.sleep(1000);
        }
        throw new IllegalStateException("no result for " + id);
    }

    private String download(String url) throws Exception {
        File file = new File(TempFileUtils.createTempPath(this, ".jpg"));
        try (Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute();
             OutputStream out = new FileOutputStream(file)) {
            // Any non-success status fails the whole effect.
            if (!response.isSuccessful()) throw new IllegalStateException("HTTP " + response.code());
            copy(response.body().byteStream(), out);
        }
        return file.getAbsolutePath();
    }

    private static void copy(InputStream in, OutputStream out) throws Exception {
        byte[] buffer = new byte[8192];
        // Stops when read returns -1 at the end of the stream.
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
    }
}
