package app.camera.editor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import app.camera.base.editor.effect.item.sticker.data.EffectItem;
import app.camera.editor.feature.cutout.ui.widget.BaseFragment;
import app.camera.editor.feature.cutout.ui.widget.Closeable;
import app.store.lib.template.unlock.core.UnlockStore;
import app.sticker.editor.StickerEditPanel;

/** A reward sticker is unlocked once the rewarded ad rewards, and the page and list show it again. */
@RunWith(RobolectricTestRunner.class)
public class StickerSelectionHandlerTest {

    static class Page implements BaseFragment, Closeable {
        int reloads, refreshes;

        @Override
        public void reloadContent() {
            reloads++;
        }

        @Override
        public void refreshItems() {
            refreshes++;
        }
    }

    @Test
    public void rewardUnlocksTheSticker() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        StickerEditPanel panel = new StickerEditPanel(activity, Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888));
        Page page = new Page();
        StickerSelectionHandler handler = new StickerSelectionHandler(panel.presenter, page);
        EffectItem item = new EffectItem("reward_1", 0);
        handler.unlock(item);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(item.unlocked);
        assertTrue(UnlockStore.isUnlocked("reward_1"));
        assertEquals(0, page.reloads);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(1, page.reloads);
        assertEquals(1, page.refreshes);
    }
}
