/*
 * Checks, on Robolectric with native graphics, that the preview screen started from a gallery file
 * path draws that photo and that its share button starts a chooser wrapping a send intent for the
 * photo. The photo is inserted into the media store first. Its file path is read back from the
 * DATA column and passed to the screen's factory intent along with a share configuration.
 */
package solsaTia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import app.webview.bootstrap.ShareConfig;

/** The saved-photo preview: it shows the photo of a gallery path and shares it through the system's share sheet. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PreviewActivityTest {

    @Test
    public void shareSendsThePhotoOfTheGalleryPath() throws Exception {
        int red = Color.rgb(220, 20, 20);
        // Both colour arguments are the same red, so the pixel sampled at (10, 10) below can be
        // expected red without depending on where each colour is drawn.
        Uri photo = EditorActivityTest.insertPhoto(red, red);
        String path;
        // The screen is given the file path rather than the URI, so the path is read from the DATA
        // column of the inserted row; the URI is kept to compare with the shared stream.
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver()
                .query(photo, new String[] {MediaStore.Images.Media.DATA}, null, null, null)) {
            cursor.moveToFirst();
            path = cursor.getString(0);
        }
        ShareConfig config = new ShareConfig();
        config.title = "New photo";
        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class,
                PreviewActivity.createIntent(RuntimeEnvironment.getApplication(), config, path)).setup().get();
        ImageView image = preview.findViewById(R.id.preview_image);
        assertEquals(red, ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(10, 10));

        preview.findViewById(R.id.preview_share).performClick();
        Intent chooser = shadowOf(preview).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertNotNull(send);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The stream must be the media-store URI, not the path the screen was started with, so
        // passing means the path was resolved back to the same gallery row.
        assertEquals(photo, send.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
