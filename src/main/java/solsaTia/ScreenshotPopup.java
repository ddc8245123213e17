package solsaTia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;

import com.talleno.cameraaccts.R;

import app.common.main.util.media.EditRequest;
import app.common.main.util.media.PhotoPicker;
import app.core.main.module.task.MessageDispatcher;

/**
 * The popup over a new screenshot: it shows the screenshot; a tap on it opens the photo editor on it, the close
 * button closes the popup. Opened by app.notify.ScreenshotNotifier with the screenshot's path; once it closes, the
 * notifier's watch resumes.
 */
public final class ScreenshotPopup extends Activity {

    static final String EXTRA_PATH = "path";

    public static void show(Context context, String path) {
        context.startActivity(new Intent(context, ScreenshotPopup.class).putExtra(EXTRA_PATH, path)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String path = getIntent().getStringExtra(EXTRA_PATH);
        Bitmap screenshot = path == null ? null : PhotoPicker.decode(this, PhotoPicker.uriOf(this, path));
        if (screenshot == null) {
            finish();
            return;
        }
        setContentView(R.layout.screenshot_popup);
        ImageView image = findViewById(R.id.screenshot_image);
        image.setImageBitmap(screenshot);
        image.setOnClickListener(v -> {
            EditRequest request = new EditRequest.Builder().setEditable(true).setShareable(true).setFrom("screenshot")
                    .setPhoto(path).build();
            startActivity(EditorActivity.launcher.createIntent(this, request));
            finish();
        });
        findViewById(R.id.screenshot_close).setOnClickListener(v -> finish());
    }

    @Override
    public void finish() {
        super.finish();
        MessageDispatcher.Companion.getInstance().send(5);
    }
}
