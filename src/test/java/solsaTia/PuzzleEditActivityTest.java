/*
 * Robolectric tests of PuzzleEditActivity that run Android's real drawing code, so the bitmaps the
 * screen draws can be checked pixel by pixel. Each test writes single-colour 120 by 80 PNG photos
 * through PuzzleTestSupport.writePhoto and starts the screen with an intent listing their paths
 * plus the layout extras. It then pumps the main looper with waitFor until the background work
 * lands. The first test checks the drawn collage and what the save button writes into the media
 * store. The second serves templates from a local FeedServer, whose address reaches the app
 * through a system property, and follows the save into CompleteActivity.
 */
package solsaTia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static solsaTia.PuzzleTestSupport.shown;
import static solsaTia.PuzzleTestSupport.waitFor;
import static solsaTia.PuzzleTestSupport.writePhoto;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import app.common.core.data.config.UrlConfig;
import feed.server.FeedServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * Native graphics mode makes getPixel return the colours the activity actually drew, which every
 * pixel assertion below depends on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PuzzleEditActivityTest {

    @Test
    public void laysThePhotosOutShowsAndSavesTheCollage() throws Exception {
        // The extras give two photo paths, layout type 0, a piece count of 2 and theme 1;
        // form_source and version are passed along but nothing below checks them.
        Intent intent = new Intent()
                .putExtra("form_source", "collage_page")
                .putStringArrayListExtra("photo_path", new ArrayList<>(Arrays.asList(writePhoto("red", Color.RED), writePhoto("blue", Color.BLUE))))
                .putExtra("type", 0)
                .putExtra("piece_size", 2)
                .putExtra("theme_id", 1)
                .putExtra("version", "v1");
        // The collage is not necessarily drawn when setup() returns, so the test polls the image
        // view until a drawable appears.
        PuzzleEditActivity activity = Robolectric.buildActivity(PuzzleEditActivity.class, intent).setup().get();
        ImageView image = activity.findViewById(R.id.puzzle_edit_image);
        waitFor(() -> image.getDrawable() != null);

        // theme 1 puts the two photos side by side; type 0 draws a white border around each
        Bitmap collage = ((BitmapDrawable) image.getDrawable()).getBitmap();
        // The output is a 1080 by 1080 square even though each input is 120 by 80; with theme 1
        // each photo fills one 540-wide half, so x=270 and x=810 are the centres of the left and
        // right halves at mid-height y=540.
        assertEquals(1080, collage.getWidth());
        assertEquals(1080, collage.getHeight());
        assertEquals(Color.RED, collage.getPixel(270, 540));
        assertEquals(Color.BLUE, collage.getPixel(810, 540));
        // x=4 lies inside the outer border and x=540 on the seam between the halves, so both land
        // on the white border drawn for type 0.
        assertEquals(Color.WHITE, collage.getPixel(4, 540));
        assertEquals(Color.WHITE, collage.getPixel(540, 540));

        activity.findViewById(R.id.puzzle_edit_save).performClick();
        // The wait compares the latest toast against the app's own string resource, so it holds
        // whatever text that resource carries.
        waitFor(() -> activity.getString(R.string.puzzle_saved).equals(ShadowToast.getTextOfLatestToast()));
        try (Cursor cursor = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] {MediaStore.Images.Media.DATA}, null, null, null)) {
            // Exactly one row means the save inserted one image; the DATA column gives its file
            // path, which is decoded back from disk.
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            Bitmap saved = BitmapFactory.decodeFile(cursor.getString(0));
            assertEquals(1080, saved.getWidth());
            int left = saved.getPixel(270, 540);
            // The saved pixel is checked with tolerances (red above 200, blue below 60) rather
            // than for exact red, which allows for any change the file encoding makes.
            assertTrue(Color.red(left) > 200 && Color.blue(left) < 60);
        }
    }

    @Test
    @Config(qualifiers = "w400dp-h2000dp")
    public void savingOpensTheResultPageWithTheCollageAndItsTemplateFeed() throws Exception {
        // The server is started and its URL published under UrlConfig.FEED_SERVER_URL before the
        // activity is built; eight cartoon templates give the feed something to list.
        FeedServer server = FeedServer.start();
        System.setProperty(UrlConfig.FEED_SERVER_URL, server.url());
        for (int i = 0; i < 8; i++) server.addTemplate("t" + i, "Template " + i, "cartoon");
        // The finally block stops the server and clears the property even when an assertion fails,
        // so later tests never see a stale feed address.
        try {
            Intent intent = new Intent()
                    .putStringArrayListExtra("photo_path", new ArrayList<>(Arrays.asList(writePhoto("red", Color.RED), writePhoto("blue", Color.BLUE))))
                    .putExtra("type", 0)
                    .putExtra("piece_size", 2)
                    .putExtra("theme_id", 1);
            PuzzleEditActivity collage = Robolectric.buildActivity(PuzzleEditActivity.class, intent).setup().get();
            waitFor(() -> collage.findViewById(R.id.puzzle_edit_save).isEnabled());
            collage.findViewById(R.id.puzzle_edit_save).performClick();
            // peekNextStartedActivity only looks, so the following getNextStartedActivity still
            // returns that same intent and consumes it.
            waitFor(() -> shadowOf(collage).peekNextStartedActivity() != null);
            Intent result = shadowOf(collage).getNextStartedActivity();
            assertEquals(CompleteActivity.class.getName(), result.getComponent().getClassName());
            // The layout type arrives here as the string "0" although it was passed in as the int
            // extra type, and picture_count equals the two photo paths.
            assertEquals("0", result.getStringExtra("puzzle_type"));
            assertEquals(2, result.getIntExtra("picture_count", 0));

            // Robolectric only records the started intent, so the test follows the navigation by
            // building CompleteActivity from it.
            ActivityController<CompleteActivity> opened = Robolectric.buildActivity(CompleteActivity.class, result).setup();
            CompleteActivity page = opened.get();
            // tv_toast is visible as soon as the page opens and must be hidden again after two
            // seconds of idle main-looper time.
            assertTrue(shown(page.findViewById(R.id.tv_toast)));
            CompleteActivityTest.waitForFeed(page, 1);
            assertFalse(shown(page.findViewById(R.id.circle_co_progress_bar)));
            assertFalse(shown(page.findViewById(R.id.iv_error_loading)));
            // the saved collage: red on the left, blue on the right
            Bitmap shown = CompleteActivityTest.picture(page);
            // Sampling at a quarter and three quarters of the width, at mid-height, reads the
            // centres of the two halves at any scale; for example, a 540-wide picture is sampled
            // at x=135 and x=405.
            int left = shown.getPixel(shown.getWidth() / 4, shown.getHeight() / 2);
            int right = shown.getPixel(shown.getWidth() * 3 / 4, shown.getHeight() / 2);
            assertTrue(Color.red(left) > 200 && Color.blue(left) < 60 && Color.blue(right) > 200 && Color.red(right) < 60);
            shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
            assertFalse(shown(page.findViewById(R.id.tv_toast)));
            // The page is destroyed inside the try, so the server is still running while it tears
            // down.
            opened.destroy();
        } finally {
            server.stop();
            System.clearProperty(UrlConfig.FEED_SERVER_URL);
        }
    }
}
