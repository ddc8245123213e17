/*
 * Tests the sticker mode's template pages against a local CutoutServer, whose URL is set as a
 * system property before the panel is built; each test waits until the test photo's cut-out
 * exists. Tapping a page shows the loading view, and once the looper runs that page backs the slot
 * and is selected, with the cut-out person drawn over its background. A locked page loads at once
 * in replace mode without being unlocked; otherwise it waits as the pending page while the reward
 * ad is requested, and is unlocked and shown once the looper runs. The sub-page row also adds a
 * picked person and closes.
 */
package app.camera.editor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import app.camera.editor.feature.data.model.template.page.PageItem;
import app.common.core.data.config.UrlConfig;
import app.sticker.editor.StickerEditPanel;
import app.store.lib.template.unlock.core.UnlockStore;
import cutout.server.CutoutServer;
import solsaTia.ImageMaskViewTest;

/** The template pages of the sticker mode: the cut-out person on a page, the reward-locked page, adding a person, closing. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PageSlotTest {
    /**
     * The expected background colours of page 0 and page 1, checked at pixels where no person is
     * drawn.
     */
    private static final int SEA = 0xFF00897B;
    private static final int LAND = 0xFF6D4C41;

    private CutoutServer server;
    private FragmentActivity activity;
    private StickerEditPanel panel;
    private CutoutPresenter presenter;

    @Before
    public void setUp() throws Exception {
        server = CutoutServer.start();
        // Set before the activity and panel exist, so the panel's cut-out requests go to the local
        // server.
        System.setProperty(UrlConfig.CUTOUT_SERVER_URL, server.url());
        activity = Robolectric.setupActivity(FragmentActivity.class);
        panel = new StickerEditPanel(activity, ImageMaskViewTest.photo(true));
        activity.setContentView(panel);
        presenter = panel.presenter;
        // The cut-out is made off the main thread, so the test polls until the image source holds
        // it.
        ImageMaskViewTest.waitFor(() -> presenter.imageSource.cutout != null);
    }

    @After
    public void tearDown() {
        // Stops the server and clears the property, so no later test reaches a stopped server.
        server.stop();
        System.clearProperty(UrlConfig.CUTOUT_SERVER_URL);
    }

    /**
     * The page list is the third child of the sub-page view; scrolling and idling first make sure
     * a view holder exists for the index before the click.
     */
    private void tapPage(int index) {
        RecyclerView pages = (RecyclerView) ((ViewGroup) presenter.subPageView).getChildAt(2);
        pages.scrollToPosition(index);
        shadowOf(Looper.getMainLooper()).idle();
        pages.findViewHolderForAdapterPosition(index).itemView.performClick();
    }

    @Test
    public void freePageShowsTheCutOutPerson() {
        // The sub-page shows without any tap, and its show event is logged under "Stats".
        assertTrue(presenter.subPageShown);
        assertEquals(6, presenter.panelType);
        assertTrue(ShadowLog.getLogsForTag("Stats").stream().anyMatch(l -> l.msg.startsWith("show cutout_sub_page")));

        tapPage(0);
        assertEquals(View.VISIBLE, presenter.loadingView.getVisibility());
        // The page loads only once the looper runs, so the loading view is checked before idling.
        shadowOf(Looper.getMainLooper()).idle();
        PageItem sea = presenter.pageList.pages.get(0);
        assertSame(sea, panel.pageSlot.backing);
        assertSame(sea, presenter.pageList.getSelected());
        assertEquals(View.GONE, presenter.loadingView.getVisibility());
        Bitmap shown = panel.layerView.photo;
        // The corner shows the page colour, while (30,20) lies on the cut-out person, which stays
        // red.
        assertEquals(SEA, shown.getPixel(2, 2));
        assertEquals(Color.RED, shown.getPixel(30, 20));
        assertSame(sea, panel.pageSlot.getCurrentPage());
    }

    @Test
    public void lockedPageLoadsAtOnceInReplaceModeElseAfterTheReward() {
        PageItem land = presenter.pageList.pages.get(1);
        // In replace mode the locked page loads without the reward: it is marked paid but not
        // stored as unlocked.
        presenter.replaceMode = true;
        tapPage(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(land, panel.pageSlot.backing);
        assertTrue(presenter.paidPage);
        assertFalse(UnlockStore.isUnlocked(land.getId()));

        presenter.replaceMode = false;
        // Page 2 is loaded first, so the backing page can be checked while page 1 waits for the
        // reward.
        tapPage(2);
        shadowOf(Looper.getMainLooper()).idle();
        tapPage(1);
        // Before the looper runs, page 1 is pending with the reward scene and unit set, and page 2
        // still backs the slot.
        assertSame(land, panel.pageSlot.pendingPage);
        assertEquals("temp_cutout", presenter.adScene);
        assertEquals("TEMPLATE_CUT_Reward", presenter.adUnitKey);
        assertSame(presenter.pageList.pages.get(2), panel.pageSlot.backing);
        shadowOf(Looper.getMainLooper()).idle();
        // Once the looper runs, the reward has unlocked page 1 in the store and on the item, and
        // it is shown.
        assertTrue(UnlockStore.isUnlocked(land.getId()));
        assertTrue(land.isUnlocked());
        assertSame(land, panel.pageSlot.backing);
        assertEquals(LAND, panel.layerView.photo.getPixel(2, 2));
    }

    @Test
    public void addedPersonIsCutOutAndCloseTakesTheRowAway() throws Exception {
        tapPage(0);
        shadowOf(Looper.getMainLooper()).idle();
        Bitmap other = ImageMaskViewTest.photo(false);
        // Paints a blue square over pixels 5 to 14 of the second photo, so its cut-out can be
        // found at (10,10).
        for (int x = 5; x < 15; x++) {
            for (int y = 5; y < 15; y++) {
                other.setPixel(x, y, Color.BLUE);
            }
        }
        File file = new File(activity.getCacheDir(), "person.png");
        try (OutputStream out = new FileOutputStream(file)) {
            other.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ((ViewGroup) presenter.subPageView).getChildAt(1).performClick();
        // Child 1 of the sub-page view starts adding a person and opens the picker; the flag is
        // cleared when the result arrives.
        assertTrue(presenter.addingPerson);
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, picker.intent.getAction());
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        assertFalse(presenter.addingPerson);
        ImageMaskViewTest.waitFor(() -> presenter.imageSource.cutout != null);
        // The new person shows blue at (10,10), and (30,20), where the red person was, now shows
        // the page background.
        assertEquals(Color.BLUE, panel.layerView.photo.getPixel(10, 10));
        assertEquals(SEA, panel.layerView.photo.getPixel(30, 20));

        ((ViewGroup) presenter.subPageView).getChildAt(0).performClick();
        // Child 0 of the sub-page view closes the row and hides it.
        assertFalse(presenter.subPageShown);
        assertEquals(View.GONE, presenter.subPageView.getVisibility());
    }
}
