/*
 * Resolves the path extra to a Uri, decodes it and shows the bitmap. If no path arrives or nothing
 * decodes, a short toast appears and the screen closes at once. A share config that carries a
 * title sets the screen title, and the share button hands the resolved Uri to a chooser.
 */
package solsaTia;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.Toast;

import app.common.main.util.media.PhotoPicker;
import app.ui.base.BaseActivity;
import app.webview.bootstrap.ShareConfig;

/** Shows a saved photo (a file path or a Uri) and shares it through the system's share sheet. */
public class PreviewActivity extends BaseActivity {

    static final String EXTRA_CONFIG = "share_config";
    static final String EXTRA_PATH = "path";

    /**
     * onCreate reads both extras back under these keys, and it reads the config with
     * getSerializableExtra.
     */
    public static Intent createIntent(Context context, ShareConfig config, String path) {
        return new Intent(context, PreviewActivity.class).putExtra(EXTRA_CONFIG, config).putExtra(EXTRA_PATH, path);
    }

    /**
     * Kept for the share intent; it is non-null whenever the screen stays open, because onCreate
     * finishes early otherwise.
     */
    private Uri photo;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_preview;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String path = getIntent().getStringExtra(EXTRA_PATH);
        photo = path == null ? null : PhotoPicker.uriOf(this, path);
        Bitmap bitmap = photo == null ? null : PhotoPicker.decode(this, photo);
        if (bitmap == null) {
            Toast.makeText(this, R.string.editor_photo_unreadable, Toast.LENGTH_SHORT).show();
            finish();
            // The return skips the rest of setup, so a closing screen touches no views or
            // listeners.
            return;
        }
        ((ImageView) findViewById(R.id.preview_image)).setImageBitmap(bitmap);
        ShareConfig config = (ShareConfig) getIntent().getSerializableExtra(EXTRA_CONFIG);
        if (config != null && config.title != null) setTitle(config.title);
        findViewById(R.id.preview_share).setOnClickListener(v -> share());
    }

    private void share() {
        // The read-grant flag gives the chosen app read access to the photo's Uri when it is a
        // content Uri.
        Intent send = new Intent(Intent.ACTION_SEND).setType("image/*").putExtra(Intent.EXTRA_STREAM, photo)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(send, getString(R.string.preview_share)));
    }
}
