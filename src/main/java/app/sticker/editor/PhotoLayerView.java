/*
 * Layers sit in an ordered list in the photo's pixel space, and one display matrix maps that space
 * onto the view for drawing; touches are mapped back through its inverse. A press picks one
 * handler for the whole gesture, and that handler gets the drag, tap and release calls until UP or
 * CANCEL clears it. Most methods change the shared list, selection, lock set or placement map and
 * then invalidate to redraw. A photo must be set before adding, copying or resetting layers, since
 * those read its size.
 */
package app.sticker.editor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.camera.editor.feature.cutout.ui.widget.RefreshableCanvas;
import app.camera.editor.ui.model.MediaItem;
import app.camera.editor.ui.page.cutout.view.ShowableView;
import app.camera.base.editor.edit.ui.widget.HideableFrame;
import app.canvas.gesture.GroupLayerDragHandler;
import app.canvas.gesture.GroupLayerTouchHandler;
import app.canvas.gesture.LayerCopyHandler;
import app.canvas.gesture.LayerDeleteHandler;
import app.canvas.gesture.LayerGestureHandler;
import app.canvas.gesture.LayerHideHandler;
import app.canvas.gesture.LayerLockHandler;
import app.canvas.gesture.LayerResetHandler;
import app.canvas.gesture.LayerSelectHandler;
import app.canvas.gesture.SingleLayerTapHandler;
import app.drawing.layers.BitmapOverlay;
import app.drawing.layers.DrawableLayer;
import app.drawing.layers.Layer;
import app.photo.editor.ui.params.DrawParams;
import app.view.canvas.CanvasView;

/**
 * The photo with its sticker layers above it. Layers live in the photo's pixels; the view shows the
 * photo fitted to its size. A touch on the selected layer's buttons goes to that button's handler, a
 * touch on a layer selects and drags it, a touch on the photo alone goes to the single-tap handler.
 */
public class PhotoLayerView extends View implements CanvasView, HideableFrame,
        RefreshableCanvas, ShowableView {

    /** What the host does for the layer operations the handlers hand on. */
    public interface LayerOperationListener {
        void onGroupDragRequested(Layer layer);

        void onGroupLayerDrag(Layer layer);

        void onGroupLayerTap(Layer layer);

        void onLayerCopy(Layer layer);

        void onLayerLock(Layer layer);

        void onLayerSelect(Layer layer);
    }

    /** Buttons of the selected layer, at its corners and edge middles (in the layer's own box, 0..1). */
    public static final float[][] BUTTONS = {{0, 0}, {1, 0}, {0, 1}, {1, 1}, {0.5f, 0}, {0, 0.5f}, {1, 0.5f}};
    /**
     * Kept in step with BUTTONS: buttonAt returns an index into BUTTONS that onTouchEvent uses to
     * pick from this array, so both arrays need the same length and order.
     */
    public final LayerGestureHandler[] buttonHandlers = {new LayerDeleteHandler(), new LayerCopyHandler(),
            new LayerResetHandler(), new LayerLockHandler(), new LayerHideHandler(), new LayerSelectHandler(),
            new GroupLayerDragHandler()};
    /**
     * onTouchEvent compares activeHandler to this handler by identity to decide whether a drag
     * moves the selected layer.
     */
    public final LayerGestureHandler layerHandler = new GroupLayerTouchHandler();
    /**
     * Serves a press that hits neither a button nor a layer.
     */
    public final LayerGestureHandler photoHandler = new SingleLayerTapHandler();

    /**
     * Drawing order, bottom first; layerAt scans from the end, so the layer drawn on top wins a
     * hit.
     */
    public final List<Layer> layers = new ArrayList<>();
    /**
     * Locks made by toggleLock, kept apart from a layer's own isLocked; either one stops dragging
     * and greys the frame.
     */
    public final Set<Layer> lockedLayers = new HashSet<>();
    /**
     * Each layer's matrix at the time it was added, which resetLayer restores for layers that are
     * not overlays.
     */
    public final Map<Layer, Matrix> placements = new HashMap<>();
    /**
     * Maps photo pixels to view pixels; it stays the identity while there is no photo or the view
     * has no size.
     */
    public final Matrix display = new Matrix();
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Bitmap photo;
    public Layer selectedLayer;
    public LayerOperationListener listener;
    /**
     * Set on ACTION_DOWN and cleared on UP or CANCEL; a MOVE that arrives with no handler is not
     * consumed.
     */
    public LayerGestureHandler activeHandler;
    /**
     * Positions in photo pixels: the last event's, for each drag step, and the press point's, for
     * the move threshold.
     */
    public float lastX, lastY, downX, downY;
    /**
     * True once the pointer has gone a quarter of the button radius from the press point; a
     * gesture that moved gets no tap.
     */
    public boolean moved;

    public PhotoLayerView(Context context) {
        this(context, null);
    }

    public PhotoLayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Refits the display matrix to the new photo; with a null photo, drawing and touches do
     * nothing.
     */
    public void setPhoto(Bitmap photo) {
        this.photo = photo;
        updateDisplay();
        invalidate();
    }

    /**
     * Returns the live list, so a caller that changes it changes what is drawn and hit.
     */
    public List<Layer> getLayers() {
        return layers;
    }

    public List<Layer> getLayersList() {
        return layers;
    }

    public LayerOperationListener getLayerOperationListener() {
        return listener;
    }

    public void setLayerOperationListener(LayerOperationListener listener) {
        this.listener = listener;
    }

    public Layer getHandingGroupLayer() {
        return selectedLayer;
    }

    /**
     * The photo's box in its own pixels, the space in which every layer matrix and button position
     * is expressed.
     */
    public RectF photoRect() {
        return new RectF(0, 0, photo.getWidth(), photo.getHeight());
    }

    /** Adds a sticker in the middle of the photo, a third of its width wide, and selects it. */
    public DrawableLayer addSticker(Drawable drawable) {
        DrawableLayer layer = new DrawableLayer(drawable);
        // The sticker is scaled to a third of the photo's width: a 900 px wide photo and a 100 px
        // wide drawable give a scale of 3. Math.max(1, ...) keeps a zero-width drawable from
        // dividing by zero.
        float scale = photo.getWidth() / 3f / Math.max(1, layer.getWidth());
        layer.getMatrix().setScale(scale, scale);
        // The offset is applied after the scale, so it uses the scaled size: a 900x1200 photo and
        // a 100x100 drawable at scale 3 give an offset of (300, 450), which centres the 300 px
        // box.
        layer.getMatrix().postTranslate((photo.getWidth() - layer.getWidth() * scale) / 2f,
                (photo.getHeight() - layer.getHeight() * scale) / 2f);
        return (DrawableLayer) add(layer);
    }

    /** Places a bitmap at the photo's bottom-right corner, sized by its item's kind. */
    public BitmapOverlay addOverlay(Bitmap bitmap, MediaItem item) {
        BitmapOverlay layer = new BitmapOverlay(new DrawParams(), bitmap);
        layer.setMediaItem(item, false);
        layer.fitToRect(photoRect());
        layer.setAlpha(layer.defaultAlpha());
        return (BitmapOverlay) add(layer);
    }

    public Layer add(Layer layer) {
        layer.setVisible(true);
        // A layer with alpha 0 would draw nothing, so it gets its default alpha instead.
        if (layer.getAlpha() == 0) {
            layer.setAlpha(layer.defaultAlpha());
        }
        layers.add(layer);
        // Stored as a copy, so later drags of the layer's own matrix leave the saved placement
        // unchanged.
        placements.put(layer, new Matrix(layer.getMatrix()));
        selectedLayer = layer;
        invalidate();
        return layer;
    }

    /** A copy of the layer, set a little below and right of it, becomes the selected layer. */
    public Layer copyLayer(Layer layer) {
        if (layer == null) {
            return null;
        }
        Layer copy;
        if (layer instanceof DrawableLayer) {
            Drawable drawable = ((DrawableLayer) layer).drawable;
            Drawable.ConstantState state = drawable.getConstantState();
            // A drawable with a constant state gets a new instance of its own; without one, the
            // copy uses the same drawable object as the original.
            copy = new DrawableLayer(state != null ? state.newDrawable(getResources()) : drawable);
        } else if (layer instanceof BitmapOverlay) {
            BitmapOverlay overlay = (BitmapOverlay) layer;
            // The overlay's pixels are copied into a new mutable ARGB_8888 bitmap, so the two
            // layers do not share a bitmap.
            BitmapOverlay bitmapCopy = new BitmapOverlay(new DrawParams(), overlay.bitmap.copy(Bitmap.Config.ARGB_8888, true));
            bitmapCopy.setMediaItem(overlay.getMediaItem(), false);
            bitmapCopy.placed = true;
            copy = bitmapCopy;
        } else {
            // Other layer kinds are not copied: null is returned and nothing is added.
            return null;
        }
        Matrix matrix = new Matrix(layer.getMatrix());
        // The offset is a twentieth of the photo's size: on a 1000x800 photo the copy sits 50 px
        // right of and 40 px below the original.
        matrix.postTranslate(photo.getWidth() / 20f, photo.getHeight() / 20f);
        copy.setMatrix(matrix);
        // Set before add, so add keeps this alpha unless it is 0. Because the offset matrix is
        // already set, add also saves it as the copy's reset placement.
        copy.setAlpha(layer.getAlpha());
        return add(copy);
    }

    public boolean isLayerLocked(Layer layer) {
        // A layer counts as locked if it locks itself or if toggleLock has locked it.
        return layer.isLocked() || lockedLayers.contains(layer);
    }

    /** Locks an unlocked layer in place, or unlocks a locked one. */
    public void toggleLock(Layer layer) {
        // remove returns false when the layer was not in the set, and only then is it added. A
        // null layer changes nothing but is still redrawn.
        if (layer != null && !lockedLayers.remove(layer)) {
            lockedLayers.add(layer);
        }
        invalidate();
    }

    /** Brings the layer to the top. */
    public void bringToTop(Layer layer) {
        // If the layer is not in the list, nothing changes. Otherwise it moves to the end, where
        // it is drawn last and hit first.
        if (layer != null && layers.remove(layer)) {
            layers.add(layer);
            selectedLayer = layer;
            invalidate();
        }
    }

    public void deleteLayer() {
        Layer layer = selectedLayer;
        if (layer == null) {
            return;
        }
        // The layer leaves the list, the lock set and the placement map before it is recycled, so
        // the view keeps no reference to it.
        layers.remove(layer);
        lockedLayers.remove(layer);
        placements.remove(layer);
        layer.recycle();
        selectedLayer = null;
        invalidate();
    }

    public void hideLayer() {
        if (selectedLayer != null) {
            // A hidden layer stays in the list but is skipped by drawing, hit tests, buttons and
            // the result bitmap, and it loses the selection.
            selectedLayer.setVisible(false);
            selectedLayer = null;
            invalidate();
        }
    }

    /** Puts the selected layer back where it was placed. */
    public void resetLayer() {
        Layer layer = selectedLayer;
        if (layer == null) {
            return;
        }
        // Overlays are fitted to the photo box again. Other layers take back the matrix saved when
        // they were added, which for a copy is the offset matrix.
        if (layer instanceof BitmapOverlay) {
            ((BitmapOverlay) layer).resetPlaced();
            ((BitmapOverlay) layer).fitToRect(photoRect());
        } else {
            layer.setMatrix(placements.get(layer));
        }
        invalidate();
    }

    /** Hides the selected layer's frame and buttons. */
    @Override
    public void hide() {
        // Hiding only clears the selection, so the layers themselves stay visible.
        handleSingleLayerTap();
    }

    @Override
    public void refresh() {
        invalidate();
    }

    /** Shows the frame and buttons of the top layer. */
    @Override
    public void onShow() {
        // The last entry in the list is the top layer; with no layers, the selection is cleared.
        selectedLayer = layers.isEmpty() ? null : layers.get(layers.size() - 1);
        invalidate();
    }

    @Override
    public void onHide() {
        hide();
    }

    /** A tap on the photo outside every layer clears the selection. */
    public void handleSingleLayerTap() {
        selectedLayer = null;
        invalidate();
    }

    /** The end of a layer's drag. */
    public void handleGroupLayerRelease(MotionEvent event) {
        // Only the flag is reset; the layer keeps the matrix the drag gave it.
        moved = false;
        invalidate();
    }

    /** The photo with every visible layer drawn on it, at the photo's size. */
    public Bitmap getResultBitmap() {
        // Drawn on a mutable copy in photo pixels with no display matrix, so the result has the
        // photo's size, has no frame or buttons, and leaves the view's photo untouched.
        Bitmap result = photo.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        for (Layer layer : layers) {
            if (layer.isVisible()) {
                drawLayer(canvas, layer);
            }
        }
        return result;
    }

    /** A layer at its alpha: the layers leave the alpha to the canvas they draw on. */
    private static void drawLayer(Canvas canvas, Layer layer) {
        // Everything drawn up to the restore is composited at the layer's alpha (0..255).
        // restoreToCount brings the canvas back to this save even if the layer left other saves
        // open.
        int saved = canvas.saveLayerAlpha(null, layer.getAlpha());
        layer.draw(canvas, layer.getAlpha());
        canvas.restoreToCount(saved);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Refits on every size change; setPhoto refits when the photo changes.
        updateDisplay();
    }

    public void updateDisplay() {
        // Reset first, so the identity is left whenever the fit cannot be made.
        display.reset();
        if (photo != null && getWidth() > 0 && getHeight() > 0) {
            // CENTER scales evenly to fit inside the view and centres the result: a 2000x1000
            // photo in a 1000x1000 view is scaled by 0.5 and shifted 250 px down.
            display.setRectToRect(photoRect(), new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        }
    }

    public float buttonRadius() {
        // Converts 16 dp into photo pixels by dividing by the display scale, mapRadius(1): at
        // density 2 and scale 0.5 this gives 16*2/0.5 = 64 photo px, which is 32 view px. The
        // floor keeps the division finite for a matrix that scales to zero.
        return 16 * getResources().getDisplayMetrics().density / Math.max(display.mapRadius(1f), 0.0001f);
    }

    /** Index of the selected layer's button under the photo point, or -1. */
    public int buttonAt(float x, float y) {
        Layer layer = selectedLayer;
        if (layer == null || !layer.isVisible()) {
            return -1;
        }
        float r = buttonRadius();
        // Buttons are tried in BUTTONS order, so where two circles overlap, the lower index wins.
        for (int i = 0; i < BUTTONS.length; i++) {
            // The button's point in the layer's own box, scaled by the layer's size and then
            // mapped into photo pixels: {0.5, 0} on a 200x100 layer is (100, 0) before mapping.
            float[] p = {BUTTONS[i][0] * layer.getWidth(), BUTTONS[i][1] * layer.getHeight()};
            layer.getMatrix().mapPoints(p);
            if (Math.hypot(p[0] - x, p[1] - y) <= r) {
                return i;
            }
        }
        return -1;
    }

    public Layer layerAt(float x, float y) {
        for (int i = layers.size() - 1; i >= 0; i--) {
            Layer layer = layers.get(i);
            if (layer.isVisible() && layer.containsPoint(x, y)) {
                return layer;
            }
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (photo == null) {
            return false;
        }
        // Touches arrive in view pixels; inverting the display matrix brings them into photo
        // pixels, where layers, buttons and hit tests live.
        Matrix inverse = new Matrix();
        display.invert(inverse);
        float[] p = {event.getX(), event.getY()};
        inverse.mapPoints(p);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                downX = lastX = p[0];
                downY = lastY = p[1];
                moved = false;
                // Buttons come before layers. A press on the bare photo sets the selection to the
                // null hit, which clears it.
                int button = buttonAt(p[0], p[1]);
                if (button >= 0) {
                    activeHandler = buttonHandlers[button];
                } else {
                    Layer hit = layerAt(p[0], p[1]);
                    selectedLayer = hit;
                    activeHandler = hit != null ? layerHandler : photoHandler;
                }
                invalidate();
                // The press is always consumed, so the view receives the rest of the gesture.
                return true;
            }
            case MotionEvent.ACTION_MOVE: {
                if (activeHandler == null) {
                    return false;
                }
                // With a 64 px radius, the threshold is 16 photo px. Once crossed, moved stays
                // true until the next press or a group release.
                if (Math.hypot(p[0] - downX, p[1] - downY) > buttonRadius() / 4) {
                    moved = true;
                }
                // Only a press that began on a layer's body drags it, and only while that layer is
                // unlocked; each step is the change since the last event, applied after the
                // current matrix.
                if (moved && activeHandler == layerHandler && !isLayerLocked(selectedLayer)) {
                    Matrix matrix = new Matrix(selectedLayer.getMatrix());
                    matrix.postTranslate(p[0] - lastX, p[1] - lastY);
                    selectedLayer.setMatrix(matrix);
                    invalidate();
                }
                // Updated on every move, even below the threshold or over a locked layer, so a
                // drag step never jumps back to an earlier point.
                lastX = p[0];
                lastY = p[1];
                if (moved) {
                    activeHandler.onLayerDrag(this, event);
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // Cleared here, so a MOVE that arrives after the gesture has ended is not
                // consumed.
                LayerGestureHandler handler = activeHandler;
                activeHandler = null;
                if (handler == null) {
                    return false;
                }
                // A tap needs an UP with no movement, while CANCEL only releases; the release
                // always comes after any tap.
                if (!moved && event.getActionMasked() == MotionEvent.ACTION_UP) {
                    handler.onLayerTap(this, event);
                }
                handler.onLayerRelease(this, event);
                return true;
            }
            default:
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (photo == null) {
            return;
        }
        canvas.save();
        // Everything below is drawn in photo pixels, so the frame and buttons follow the photo's
        // fit.
        canvas.concat(display);
        canvas.drawBitmap(photo, 0, 0, null);
        for (Layer layer : layers) {
            if (layer.isVisible()) {
                drawLayer(canvas, layer);
            }
        }
        Layer layer = selectedLayer;
        if (layer != null && layer.isVisible()) {
            // fillCorners gives four corners in the layer's box; after mapping, the four lines
            // join them in the order 0, 1, 3, 2 and back to 0 to close the outline.
            float[] c = new float[8];
            layer.fillCorners(c);
            layer.getMatrix().mapPoints(c);
            paint.setStyle(Paint.Style.STROKE);
            // Sizes come from buttonRadius, so they stay constant in dp whatever the photo's
            // scale. The dots are drawn at half the radius that buttonAt uses for hits.
            paint.setStrokeWidth(buttonRadius() / 8);
            // Grey marks a layer that cannot be dragged.
            paint.setColor(isLayerLocked(layer) ? Color.GRAY : Color.WHITE);
            canvas.drawLine(c[0], c[1], c[2], c[3], paint);
            canvas.drawLine(c[2], c[3], c[6], c[7], paint);
            canvas.drawLine(c[6], c[7], c[4], c[5], paint);
            canvas.drawLine(c[4], c[5], c[0], c[1], paint);
            paint.setStyle(Paint.Style.FILL);
            for (float[] b : BUTTONS) {
                float[] q = {b[0] * layer.getWidth(), b[1] * layer.getHeight()};
                layer.getMatrix().mapPoints(q);
                canvas.drawCircle(q[0], q[1], buttonRadius() / 2, paint);
            }
        }
        // Undoes the display matrix, so anything drawn after the view's own drawing is back in
        // view pixels.
        canvas.restore();
    }
}
