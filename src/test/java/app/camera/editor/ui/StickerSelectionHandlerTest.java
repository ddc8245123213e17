/*
 * A locked reward sticker becomes usable once its rewarded flow completes. The test builds a
 * sticker panel on a 30x20 bitmap and scrolls to the last item. The first tap is expected to add
 * no layer but to mark the item's id unlocked in UnlockStore. After the row rebinds at full alpha,
 * a second tap adds one layer.
 */
package app.camera.editor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import app.store.lib.template.unlock.core.UnlockStore;
import app.sticker.editor.StickerEditPanel;

/** A reward sticker is unlocked once the rewarded ad rewards; the row then shows it unlocked and a tap adds it. */
@RunWith(RobolectricTestRunner.class)
public class StickerSelectionHandlerTest {

    @Test
    public void rewardUnlocksTheSticker() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        StickerEditPanel panel = new StickerEditPanel(activity, Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888));
        activity.setContentView(panel);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = panel.tabView.findViewById(com.bramerel.edit.free.material.R.id.rv_material_list);
        // The last adapter position is the reward sticker. After scrolling, the main looper is
        // idled for 100 ms so the RecyclerView lays out a holder for that position; otherwise
        // findViewHolderForAdapterPosition returns null.
        int last = panel.tabView.adapter.getItemCount() - 1;
        list.scrollToPosition(last);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View reward = list.findViewHolderForAdapterPosition(last).itemView;
        // A locked row is drawn at alpha 0.4, and an unlocked row at 1.
        assertEquals(0.4f, reward.getAlpha(), 0f);
        // The unlock key is the decimal string of the item's icon resource id, which is what the
        // test later looks up in UnlockStore.
        String id = String.valueOf(panel.tabView.adapter.items.get(last).getIconRes());

        reward.performClick();
        // Right after the first tap there is still no layer. The unlock only shows once the main
        // looper runs what the tap queued.
        assertEquals(0, panel.layerView.getLayers().size());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(UnlockStore.isUnlocked(id));
        // The row must rebind before it is read again. The holder is fetched fresh because the
        // earlier itemView reference may no longer be the bound one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        reward = list.findViewHolderForAdapterPosition(last).itemView;
        assertEquals(1f, reward.getAlpha(), 0f);
        reward.performClick();
        assertEquals(1, panel.layerView.getLayers().size());
    }
}
