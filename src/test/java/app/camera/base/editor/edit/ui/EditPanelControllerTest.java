/*
 * Exercises the sticker panel of StickerEditPanel, built on a 300×200 blue photo: picking stickers
 * from the material list, tapping a layer to bind it to the EditPanelController, and the
 * reward-gated opacity row. The main looper is advanced by explicit times, because hiding the
 * bound layer and applying the gated opacity happen about 200 ms later. Logs under FeatureLog.TAG
 * are checked for the ids that pass through.
 */
package app.camera.base.editor.edit.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.camera.editor.ui.CutoutPresenter;
import app.drawing.layers.Layer;
import app.lib.base.data.track.base.FeatureLog;
import app.sticker.editor.StickerEditPanel;

/** The sticker mode's panel pieces: the sticker cap, binding a layer, the deferred hide and the gated opacity row. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditPanelControllerTest {

    private StickerEditPanel panel;
    private CutoutPresenter presenter;

    @Before
    public void setUp() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        Bitmap photo = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        panel = new StickerEditPanel(activity, photo);
        activity.setContentView(panel);
        // Runs the posted work, so the lists and the presenter are ready before the tests read
        // them.
        idle(0);
        presenter = panel.presenter;
    }

    /**
     * Advances the main looper by the given time, running the delayed messages that fall due.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Clicks the first item of the material list, which adds one sticker layer.
     */
    private void pickSticker() {
        RecyclerView list = panel.tabView.findViewById(com.bramerel.edit.free.material.R.id.rv_material_list);
        list.getChildAt(0).performClick();
    }

    @Test
    public void stickersStopAtFifteen() {
        // Fifteen picks all succeed with no toast; the sixteenth is refused and a toast reports
        // the cap.
        for (int i = 0; i < 15; i++) pickSticker();
        assertEquals(15, panel.layerView.getLayers().size());
        assertNull(ShadowToast.getLatestToast());
        pickSticker();
        assertEquals(15, panel.layerView.getLayers().size());
        assertEquals("At most 15 stickers", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void boundLayerIsFocusedAndHiddenWhenTheGateOpens() {
        pickSticker();
        Layer sticker = panel.layerView.getLayers().get(0);
        // Tapping binds the layer: the presenter gets the action name and the controller's hide
        // action as its apply callback, and the layer becomes the handling group layer.
        tapLayer(sticker);
        EditPanelController controller = panel.panelController;
        assertEquals("glurge", presenter.actionName);
        assertSame(controller.hideAction, presenter.applyCallback);
        assertSame(sticker, panel.layerView.getHandingGroupLayer());

        // The reward path focuses the page result and logs its id straight away; the layer is
        // released only after the 200 ms wait.
        presenter.showRewardAd();
        idle(0);
        assertTrue(controller.pageResult.focused);
        assertTrue(ShadowLog.getLogsForTag(FeatureLog.TAG).stream().anyMatch(l -> l.msg.equals(controller.pageResult.getId())));
        idle(200);
        assertNull(panel.layerView.getHandingGroupLayer());
    }

    @Test
    public void offsetPageAndClose() {
        EditPanelController controller = panel.panelController;
        // The offset fraction and pixel go to the presenter; closing later sets the pixel offset
        // and the edit mode back to 0.
        controller.onOffset(1, 0.5f, 120);
        assertEquals(0.5f, presenter.panelOffset, 0f);
        assertEquals(120, presenter.panelPixel);
        controller.onPageChange(2);
        assertEquals(2, presenter.page);
        controller.close();
        assertEquals(0, presenter.panelPixel);
        assertEquals(0, presenter.editor.editMode);
    }

    /**
     * Maps the layer's canvas centre through the view's display matrix into view coordinates, then
     * sends a down and an up there as a tap.
     */
    private void tapLayer(Layer layer) {
        float[] c = {layer.getCenterInCanvas().x, layer.getCenterInCanvas().y};
        panel.layerView.display.mapPoints(c);
        long now = SystemClock.uptimeMillis();
        panel.layerView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, c[0], c[1], 0));
        panel.layerView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, c[0], c[1], 0));
    }

    @Test
    public void gatedOpacityIsAppliedAfterTheRewardAndCancelKeepsIt() {
        pickSticker();
        Layer sticker = panel.layerView.getLayers().get(0);
        tapLayer(sticker);
        // A tapped layer shows the effect row with its opacity at the full 255.
        assertEquals(View.VISIBLE, panel.effectRow.getVisibility());
        assertEquals(255, panel.opacity.getProgress());
        // Moving the bar to 128 changes the layer's alpha at once, but the presenter's view keeps
        // 255 until the gated change is applied.
        shadowOf(panel.opacity).getOnSeekBarChangeListener().onProgressChanged(panel.opacity, 128, true);
        assertEquals(128, sticker.getAlpha());
        // Row child 1 sets id 22013 and the action func_enhance and hides the row, deferring the
        // change to the presenter's view.
        panel.effectRow.getChildAt(1).performClick();
        assertEquals("22013", presenter.currentId);
        assertEquals("func_enhance", presenter.actionName);
        assertEquals(View.GONE, panel.effectRow.getVisibility());
        assertEquals(255, presenter.viewOf(sticker).alpha);

        // After 200 ms alpha 128 reaches the presenter's view, the panel is hidden, the callback
        // drops its view and id 22013 is logged.
        idle(200);
        assertEquals(128, presenter.viewOf(sticker).alpha);
        assertFalse(presenter.panelShown);
        assertNull(panel.effectCallback.view);
        assertTrue(ShadowLog.getLogsForTag(FeatureLog.TAG).stream().anyMatch(l -> l.msg.equals("22013")));
        // the saved photo shows it through the half-opaque red sticker
        PointF center = sticker.getCenterInCanvas();
        int saved = panel.getResultBitmap().getPixel((int) center.x, (int) center.y);
        // The bounds accept only a blend of the blue photo and the red sticker, not either colour
        // alone.
        assertTrue(Integer.toHexString(saved), Color.red(saved) > 90 && Color.red(saved) < 140 && Color.blue(saved) > 130);

        // A new tap sets the bar back from the layer's alpha of 128; moving it to 10 and then
        // clicking child 2 leaves the alpha at 128.
        tapLayer(sticker);
        assertEquals(128, panel.opacity.getProgress());
        shadowOf(panel.opacity).getOnSeekBarChangeListener().onProgressChanged(panel.opacity, 10, true);
        panel.effectRow.getChildAt(2).performClick();
        assertEquals(128, sticker.getAlpha());
    }
}
