/*
 * Exercises the second collage picker. An entry gate holds the gallery back until its ad closes,
 * after which the grid lists inserted photos. Selected photos appear in a strip with a count, and
 * the next-step button starts PuzzleEditActivity and finishes the picker. Further tests cover
 * removal from the strip, a selection made and undone before its thumbnail loads, the toast when a
 * tenth photo is picked after nine, and the empty and error states, with the error cleared by a
 * reload after the media store is repaired.
 */
package solsaTia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static solsaTia.PuzzleTestSupport.closeEntryAd;
import static solsaTia.PuzzleTestSupport.insertPhoto;
import static solsaTia.PuzzleTestSupport.shown;
import static solsaTia.PuzzleTestSupport.breakMediaStore;
import static solsaTia.PuzzleTestSupport.repairMediaStore;
import static solsaTia.PuzzleTestSupport.settle;
import static solsaTia.PuzzleTestSupport.tap;
import static solsaTia.PuzzleTestSupport.waitFor;

import android.content.Intent;
import android.graphics.Color;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PuzzleActivityV2Test {

    /**
     * Builds the picker and dismisses the entry ad, so tests using this helper start with the
     * gallery loading.
     */
    private static PuzzleActivityV2 open(Intent intent) {
        PuzzleActivityV2 activity = Robolectric.buildActivity(PuzzleActivityV2.class, intent).setup().get();
        closeEntryAd(activity);
        return activity;
    }

    /**
     * The grid sits inside the photo_display view, so it is looked up through that view.
     */
    private static RecyclerView grid(PuzzleActivityV2 activity) {
        return activity.findViewById(R.id.photo_display).findViewById(R.id.photo_display_grid);
    }

    @Test
    public void picksGalleryPhotosAndOpensTheCollage() throws Exception {
        insertPhoto("red", Color.RED);
        String blue = insertPhoto("blue", Color.BLUE);
        // Built directly rather than through open, so the report log and the held-back grid can be
        // checked before the ad is closed.
        PuzzleActivityV2 activity = Robolectric.buildActivity(PuzzleActivityV2.class,
                new Intent().putExtra("form_source", "lock_page")).setup().get();
        // The first ReportProvider log line must name the collage page and the form_source extra,
        // here lock_page.
        assertTrue(ShadowLog.getLogsForTag("ReportProvider").get(0).msg.startsWith("page=collage_page source=lock_page"));
        // the gate holds the photos back until its ad closes
        assertEquals(0, grid(activity).getAdapter().getItemCount());
        closeEntryAd(activity);
        RecyclerView grid = grid(activity);
        waitFor(() -> grid.getAdapter().getItemCount() == 2);
        TextView tab = activity.findViewById(R.id.tv_tab_item_title);
        assertEquals("Pictures", tab.getText().toString());

        RecyclerView strip = activity.findViewById(R.id.rcv_selected_pictures);
        TextView count = activity.findViewById(R.id.tv_selected_sheets);
        tap(grid, 0);
        waitFor(() -> strip.getAdapter().getItemCount() == 1);
        tap(grid, 1);
        waitFor(() -> strip.getAdapter().getItemCount() == 2);
        // The count label shows the number of selected photos, and the second grid cell shows its
        // select flag.
        assertEquals("2", count.getText().toString());
        assertTrue(shown(grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.view_select_flag)));

        // removing the second thumbnail unselects its photo
        waitFor(() -> strip.findViewHolderForAdapterPosition(1) != null);
        // Tapping the remove control on the strip's second thumbnail is meant to unselect that
        // photo in the grid as well.
        strip.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.puzzle_selected_remove).performClick();
        waitFor(() -> strip.getAdapter().getItemCount() == 1);
        assertEquals("1", count.getText().toString());
        // The grid's flag is polled because it clears only after the strip has updated.
        waitFor(() -> !shown(grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.view_select_flag)));

        activity.findViewById(R.id.tv_next_step).performClick();
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(PuzzleEditActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals("collage_page", editor.getStringExtra("form_source"));
        // Only blue remains after the removal; type 1, piece_size 1 and theme_id 0 are the values
        // asserted for a single photo from this picker.
        assertEquals(Arrays.asList(blue), editor.getStringArrayListExtra("photo_path"));
        assertEquals(1, editor.getIntExtra("type", -1));
        assertEquals(1, editor.getIntExtra("piece_size", -1));
        assertEquals(0, editor.getIntExtra("theme_id", -1));
        assertEquals("v2", editor.getStringExtra("version"));
        // is_locker is true in this run, where the picker was opened with form_source lock_page.
        assertTrue(editor.getBooleanExtra("is_locker", false));
        // Starting the editor also finishes the picker.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aPhotoUnselectedBeforeItsThumbnailLoadsIsNotCounted() throws Exception {
        insertPhoto("red", Color.RED);
        insertPhoto("blue", Color.BLUE);
        PuzzleActivityV2 activity = open(new Intent());
        RecyclerView grid = grid(activity);
        waitFor(() -> grid.getAdapter().getItemCount() == 2);
        RecyclerView strip = activity.findViewById(R.id.rcv_selected_pictures);
        // the photo's thumbnail load is held until after it is unselected
        Glide.with(activity).pauseRequests();
        tap(grid, 0);
        tap(grid, 0);
        Glide.with(activity).resumeRequests();
        tap(grid, 1);
        // The strip is polled until it has any item and then settled, so a late load of the
        // unselected photo would show as a second item.
        waitFor(() -> strip.getAdapter().getItemCount() > 0);
        settle();
        assertEquals(1, strip.getAdapter().getItemCount());
        assertEquals("1", ((TextView) activity.findViewById(R.id.tv_selected_sheets)).getText().toString());
        activity.findViewById(R.id.tv_next_step).performClick();
        assertEquals(1, shadowOf(activity).getNextStartedActivity().getStringArrayListExtra("photo_path").size());
    }

    @Test
    public void selectingPastTheLimitShowsTheToast() throws Exception {
        // Ten photos whose red component runs from 0 to 180 in steps of 20, so each one is a
        // distinct gallery entry.
        for (int i = 0; i < 10; i++) insertPhoto("photo" + i, Color.rgb(20 * i, 100, 200));
        PuzzleActivityV2 activity = open(new Intent());
        RecyclerView grid = grid(activity);
        waitFor(() -> grid.getAdapter().getItemCount() == 10);
        // Nine selections raise no toast; the tenth shows already_reached_limit and its flag stays
        // hidden.
        for (int i = 0; i < 9; i++) tap(grid, i);
        assertNull(ShadowToast.getTextOfLatestToast());
        tap(grid, 9);
        assertEquals(activity.getString(R.string.already_reached_limit), ShadowToast.getTextOfLatestToast());
        assertFalse(shown(grid.findViewHolderForAdapterPosition(9).itemView.findViewById(R.id.view_select_flag)));
    }

    @Test
    public void anEmptyGalleryShowsTheEmptyState() throws Exception {
        PuzzleActivityV2 activity = open(new Intent());
        // With no photos, only the empty view is shown, not the error or loading views.
        waitFor(() -> shown(activity.findViewById(R.id.photo_display_empty)));
        assertFalse(shown(activity.findViewById(R.id.photo_display_error)));
        assertFalse(shown(activity.findViewById(R.id.photo_display_loading)));
    }

    @Test
    public void anUnreadableGalleryShowsTheErrorAndReloads() throws Exception {
        // Breaking the media store makes the gallery query fail, so the error view appears; after
        // repair and one insert, the reload button fills the grid with that photo and hides the
        // error.
        breakMediaStore();
        PuzzleActivityV2 activity = open(new Intent());
        waitFor(() -> shown(activity.findViewById(R.id.photo_display_error)));
        repairMediaStore();
        insertPhoto("red", Color.RED);
        activity.findViewById(R.id.photo_display_reload).performClick();
        RecyclerView grid = grid(activity);
        waitFor(() -> grid.getAdapter().getItemCount() == 1);
        assertFalse(shown(activity.findViewById(R.id.photo_display_error)));
    }
}
