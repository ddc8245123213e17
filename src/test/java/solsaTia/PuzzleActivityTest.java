/*
 * Exercises the first collage picker on gallery photos inserted through the shared test helpers.
 * After the entry ad is dismissed, the grid lists the photos, selections fill the style list, and
 * tapping a style starts PuzzleEditActivity with the chosen paths and layout extras. One test
 * checks that the style previews update when a second photo is picked. The other pauses Glide so
 * that a photo is selected and unselected before its thumbnail loads, then checks that only the
 * remaining photo is sent.
 */
package solsaTia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static solsaTia.PuzzleTestSupport.closeEntryAd;
import static solsaTia.PuzzleTestSupport.insertPhoto;
import static solsaTia.PuzzleTestSupport.settle;
import static solsaTia.PuzzleTestSupport.shown;
import static solsaTia.PuzzleTestSupport.tap;
import static solsaTia.PuzzleTestSupport.waitFor;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PuzzleActivityTest {

    @Test
    public void picksPhotosAndOpensTheChosenStyle() throws Exception {
        String red = insertPhoto("red", Color.RED);
        String blue = insertPhoto("blue", Color.BLUE);
        PuzzleActivity activity = Robolectric.buildActivity(PuzzleActivity.class).setup().get();
        closeEntryAd(activity);
        RecyclerView grid = activity.findViewById(R.id.photo_display).findViewById(R.id.photo_display_grid);
        RecyclerView styles = activity.findViewById(R.id.puzzle_list);
        waitFor(() -> grid.getAdapter().getItemCount() == 2);
        // With no photo selected the empty container is shown; it must be hidden once two photos
        // are picked.
        assertTrue(shown(activity.findViewById(R.id.fl_empty_container)));

        tap(grid, 0);
        // One selected photo is enough to produce four styles.
        waitFor(() -> styles.getAdapter().getItemCount() == 4);
        tap(grid, 1);
        // the side-by-side style now shows both photos
        waitFor(() -> {
            RecyclerView.ViewHolder sideBySide = styles.findViewHolderForAdapterPosition(1);
            if (sideBySide == null) return false;
            Bitmap preview = ((BitmapDrawable) ((ImageView) sideBySide.itemView).getDrawable()).getBitmap();
            // Two pixels on row 96, one near the left edge and one further right, differ only once
            // the red and blue photos both appear in the side-by-side preview.
            return preview.getPixel(10, 96) != preview.getPixel(182, 96);
        });
        assertFalse(shown(activity.findViewById(R.id.fl_empty_container)));

        // the last style is the bordered one, sent as type 0
        styles.scrollToPosition(3);
        // The scroll just above brings position 3 into view so there is a holder to tap.
        tap(styles, 3);
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(PuzzleEditActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals("collage_page", editor.getStringExtra("form_source"));
        // Compared as sets, so the order in which the paths are sent is not part of the check.
        assertEquals(new HashSet<>(Arrays.asList(red, blue)), new HashSet<>(editor.getStringArrayListExtra("photo_path")));
        assertEquals(0, editor.getIntExtra("type", -1));
        // piece_size matches the two selected photos; theme_id 3 and version v1 are the values
        // asserted for this bordered style.
        assertEquals(2, editor.getIntExtra("piece_size", -1));
        assertEquals(3, editor.getIntExtra("theme_id", -1));
        assertEquals("v1", editor.getStringExtra("version"));
    }

    @Test
    public void aPhotoUnselectedBeforeItsThumbnailLoadsIsNotSent() throws Exception {
        insertPhoto("red", Color.RED);
        insertPhoto("blue", Color.BLUE);
        PuzzleActivity activity = Robolectric.buildActivity(PuzzleActivity.class).setup().get();
        closeEntryAd(activity);
        RecyclerView grid = activity.findViewById(R.id.photo_display).findViewById(R.id.photo_display_grid);
        RecyclerView styles = activity.findViewById(R.id.puzzle_list);
        waitFor(() -> grid.getAdapter().getItemCount() == 2);
        // the photo's thumbnail load is held until after it is unselected
        Glide.with(activity).pauseRequests();
        // Two taps on the same photo select it and then unselect it while its thumbnail load is
        // paused.
        tap(grid, 0);
        tap(grid, 0);
        Glide.with(activity).resumeRequests();
        tap(grid, 1);
        waitFor(() -> styles.getAdapter().getItemCount() == 4);
        // Settling lets the resumed load finish, so a late thumbnail that re-added the photo would
        // show up before the style tap.
        settle();
        tap(styles, 0);
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(1, editor.getStringArrayListExtra("photo_path").size());
        // piece_size 1, like the single path, confirms the unselected photo was not counted.
        assertEquals(1, editor.getIntExtra("piece_size", -1));
    }
}
