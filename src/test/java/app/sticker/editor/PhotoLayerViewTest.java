/*
 * Builds a StickerEditPanel over a 300x200 white photo and drives its PhotoLayerView. Stickers
 * come from the picker list and overlays from the item rows. Touches are given in photo
 * coordinates and mapped to view coordinates through view.display. A layer's buttons are reached
 * from BUTTONS fractions mapped by that layer's matrix. Results are judged from the layer list,
 * the selected layer and pixels of getResultBitmap.
 */
package app.sticker.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bramerel.edit.free.material.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import app.drawing.layers.BitmapOverlay;
import app.drawing.layers.DrawableLayer;
import app.drawing.layers.Layer;

/** The sticker tool: stickers from the picker, overlays from the item rows, and the layer buttons. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoLayerViewTest {

    private StickerEditPanel panel;
    private PhotoLayerView view;

    @Before
    public void setUp() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        Bitmap photo = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.WHITE);
        panel = new StickerEditPanel(activity, photo);
        activity.setContentView(panel);
        // Idling after setContentView lays out the panel, so the RecyclerViews have child rows to
        // click.
        shadowOf(Looper.getMainLooper()).idle();
        view = panel.layerView;
    }

    /** Taps the first sticker of the picker; it lands in the middle of the photo. */
    private Layer addSticker() {
        RecyclerView list = panel.tabView.findViewById(R.id.rv_material_list);
        list.getChildAt(0).performClick();
        assertEquals(1, view.getLayers().size());
        return view.getLayers().get(0);
    }

    /**
     * The point is cloned so mapPoints leaves the caller's array alone; down and event times are
     * the same and meta state is 0.
     */
    private void touch(int action, float[] photoPoint) {
        float[] p = photoPoint.clone();
        view.display.mapPoints(p);
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, p[0], p[1], 0);
        view.dispatchTouchEvent(event);
    }

    /**
     * Moves in two steps, half then full, and lifts at the target; from (150,100) by (-80,-40) it
     * passes (110,80) and ends at (70,60).
     */
    private void drag(float[] from, float dx, float dy) {
        touch(MotionEvent.ACTION_DOWN, from);
        touch(MotionEvent.ACTION_MOVE, new float[]{from[0] + dx / 2, from[1] + dy / 2});
        touch(MotionEvent.ACTION_MOVE, new float[]{from[0] + dx, from[1] + dy});
        touch(MotionEvent.ACTION_UP, new float[]{from[0] + dx, from[1] + dy});
    }

    /**
     * A BUTTONS row holds fractions of the layer's width and height; scaled and then mapped by the
     * layer's matrix, they give the button's photo point. The tests use 0 to delete, 1 to copy, 2
     * to reset, 3 to toggle lock and 4 to hide.
     */
    private void tapButton(Layer layer, int button) {
        float[] p = {PhotoLayerView.BUTTONS[button][0] * layer.getWidth(), PhotoLayerView.BUTTONS[button][1] * layer.getHeight()};
        layer.getMatrix().mapPoints(p);
        touch(MotionEvent.ACTION_DOWN, p);
        touch(MotionEvent.ACTION_UP, p);
    }

    private float[] center(Layer layer) {
        return new float[]{layer.getCenterInCanvas().x, layer.getCenterInCanvas().y};
    }

    @Test
    public void stickerIsAddedMovedAndFlattened() {
        Layer sticker = addSticker();
        assertTrue(sticker instanceof DrawableLayer);
        // A new sticker sits at the photo's middle, (150,100), within one pixel.
        assertEquals(150, center(sticker)[0], 1);
        assertEquals(100, center(sticker)[1], 1);

        drag(center(sticker), -80, -40);
        assertEquals(70, center(sticker)[0], 1);
        assertEquals(60, center(sticker)[1], 1);
        Bitmap result = panel.getResultBitmap();
        assertEquals(300, result.getWidth());
        // After the drag the sticker's colour is at its new centre and the old centre is back to
        // white.
        assertEquals(Color.parseColor("#E53935"), result.getPixel(70, 60));
        assertEquals(Color.WHITE, result.getPixel(150, 100));
    }

    @Test
    public void overlayItemIsPlacedBottomRight() {
        RecyclerView items = panel.overlayList;
        items.getChildAt(1).performClick();
        Layer layer = view.getLayers().get(0);
        assertTrue(layer instanceof BitmapOverlay);
        RectF bounds = new RectF();
        // mapBounds fills the rectangle with the layer's extent under its matrix, in photo
        // coordinates, so the right and bottom edges match the photo's.
        layer.mapBounds(layer.getMatrix(), bounds);
        assertEquals(300, bounds.right, 0.5f);
        assertEquals(200, bounds.bottom, 0.5f);
        assertEquals(60, bounds.width(), 0.5f);
        // #00897B at the overlay's default alpha 229, over the white photo
        assertEquals(Color.rgb(0x19, 0x94, 0x88), panel.getResultBitmap().getPixel(290, 190));
        // Idling lets the rows rebind, so the clicked row shows as selected.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(items.getChildAt(1).findViewById(com.talleno.cameraaccts.R.id.a4u).isSelected());
    }

    @Test
    public void copyThenDelete() {
        Layer sticker = addSticker();
        tapButton(sticker, 1);
        assertEquals(2, view.getLayers().size());
        Layer copy = view.getLayers().get(1);
        // The copy becomes the selected layer and is placed away from the original on x.
        assertSame(copy, view.getHandingGroupLayer());
        assertNotEquals(center(sticker)[0], center(copy)[0], 1);

        tapButton(copy, 0);
        // Deleting the copy leaves just the original, as the same object.
        assertEquals(1, view.getLayers().size());
        assertSame(sticker, view.getLayers().get(0));
    }

    @Test
    public void lockedLayerStaysPut() {
        Layer sticker = addSticker();
        tapButton(sticker, 3);
        assertTrue(view.isLayerLocked(sticker));
        // A locked layer ignores the drag and keeps its x at 150; after unlocking, the same drag
        // moves it to 70.
        drag(center(sticker), -80, -40);
        assertEquals(150, center(sticker)[0], 1);

        tapButton(sticker, 3);
        drag(center(sticker), -80, -40);
        assertEquals(70, center(sticker)[0], 1);
    }

    @Test
    public void hiddenLayerLeavesTheResult() {
        Layer sticker = addSticker();
        tapButton(sticker, 4);
        assertFalse(sticker.isVisible());
        // A hidden layer is left out of the result, so its centre is white.
        assertEquals(Color.WHITE, panel.getResultBitmap().getPixel(150, 100));
    }

    @Test
    public void resetPutsTheLayerBack() {
        Layer sticker = addSticker();
        Matrix placed = new Matrix(sticker.getMatrix());
        drag(center(sticker), -80, -40);
        tapButton(sticker, 2);
        // Reset after a drag brings back exactly the matrix the layer had when it was placed.
        assertEquals(placed, sticker.getMatrix());
    }

    @Test
    public void tapOnThePhotoClearsTheSelection() {
        addSticker();
        // (5,5) lies on the photo but away from the sticker at its middle.
        float[] corner = {5, 5};
        touch(MotionEvent.ACTION_DOWN, corner);
        touch(MotionEvent.ACTION_UP, corner);
        assertEquals(null, view.getHandingGroupLayer());
    }
}
