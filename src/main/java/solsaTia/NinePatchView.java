/*
 * Draws a center image inside a frame bitmap that is cut into eight border pieces. setFrame
 * records the frame and starts sliceFrame on a background thread, which cuts the frame into four
 * corners and four edge strips scaled to the current center image and sets the composed size.
 * setCenterImage bounds the image to limits taken from the screen size. Once slicing has finished,
 * onDraw fits the composed size into the view, calls composeBitmap to tile the pieces around the
 * center image, and draws the result. The slice list, the rendering flag and the composed size are
 * shared between the slicing thread and drawing, and composing uses up the slices.
 */
package solsaTia;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import bolts.Task;

import java.util.ArrayList;
import java.util.Objects;

import app.view.cache.fade.ScreenSizes;
import app.view.cache.frames.data.border.slice.FrameSpec;

import kotlin.Unit;
import kotlin.ranges.RangesKt;

public final class NinePatchView extends View {
    /**
     * Twice the screen size; setCenterImage scales larger images down to these limits, which stay
     * zero if ScreenSizes returns no size.
     */
    public int maxWidth;
    public int maxHeight;
    /**
     * A third of the screen size; an image smaller than this in both directions is scaled up to
     * this width.
     */
    public int thirdScreenWidth;
    public int thirdScreenHeight;
    /**
     * Frame from the last setFrame call; sliceFrame checks against it, and takeComposedBitmap and
     * reset clear it.
     */
    public FrameSpec currentFrame;
    /**
     * True while sliceFrame fills the slice list, so onDraw does not compose from a list that is
     * only partly built.
     */
    public boolean rendering;
    public Bitmap centerImage, composedBitmap;
    /**
     * Center image size plus scaled padding, set by sliceFrame only when a center image is
     * present; while it is zero, onDraw does not compose.
     */
    public int composedWidth, composedHeight;
    /**
     * Holds the corners 0 to 3 (top left, top right, bottom right, bottom left), then the edges 4
     * to 7 (left, top, right, bottom); composeBitmap reads them by these indices.
     */
    public ArrayList<Bitmap> slices = new ArrayList<>(8);
    /**
     * srcRect covers the whole composed bitmap; destRect is where it lands in the view and stays
     * empty until onDraw computes it.
     */
    public final Rect destRect = new Rect(), srcRect = new Rect();
    public final Paint paint = new Paint();
    /**
     * DST_OVER draws each new piece behind the pixels already present, so earlier pieces stay on
     * top where pieces overlap.
     */
    public final PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_OVER);

    public NinePatchView(final Context context, final AttributeSet attributes) {
        super(context, attributes);
        initScreenSizes();
    }

    // Synchronized, so two frames set in quick succession are sliced one after the other, not
    // into the shared slice list at once; a frame replaced meanwhile is not sliced.
    public static synchronized Unit sliceFrame(final FrameSpec frame, final NinePatchView view) {
        final Unit done = Unit.INSTANCE;
        if (view.currentFrame != frame) return done;
        Bitmap base = frame.bitmap();
        // Decodes the frame's file when the frame holds no bitmap; if that also fails, the view is
        // left unchanged.
        if (base == null) base = BitmapFactory.decodeFile(frame.filePath());
        if (base == null) return done;

        view.rendering = true;
        float scale = 1F;
        final Bitmap content = view.centerImage;
        if (content != null) {
            final int smallerCenterSize = Math.min(content.getWidth(), content.getHeight());

            // Makes the frame width match the shorter side of the center image; an 800x600 image
            // and a 400-pixel-wide frame give 600 / 400 = 1.5.
            scale = (smallerCenterSize * 1F) / base.getWidth();

            // Padding is read as left, top, right, bottom; with padding 20, 30, 20, 30 and scale
            // 1.5 the size is 800 + 30 + 30 = 860 by 600 + 45 + 45 = 690.
            view.composedWidth = (int) (content.getWidth() + (frame.padding()[0] * scale) + (frame.padding()[2] * scale));

            view.composedHeight = (int) (content.getHeight() + (frame.padding()[1] * scale) + (frame.padding()[3] * scale));

            view.srcRect.set(0, 0, view.composedWidth, view.composedHeight);
            // An empty destRect makes onDraw fit the new size to the view on the next draw.
            view.destRect.setEmpty();
        }

        final Matrix scalingMatrix = new Matrix();
        scalingMatrix.setScale(scale, scale);

        // Each piece is cut from the unscaled frame, so borders, stretch and padding are in frame
        // pixels, and the matrix then scales the piece.
        view.slices.clear();
        //Topleft corner. 0
        view.slices.add(Bitmap.createBitmap(base, 0, 0, frame.borders()[1], frame.borders()[0], scalingMatrix, false));
        //Top right corner. 1
        view.slices.add(Bitmap.createBitmap(base, frame.borders()[1] + frame.stretch()[1], 0, base.getWidth() - frame
                .borders()[1] - frame.stretch()[1], frame.borders()[2], scalingMatrix, false));
        //bottom right corner. 2
        view.slices.add(Bitmap.createBitmap(base, frame.borders()[3] + frame.stretch()[3], frame.borders()[2] +
                frame.stretch()[2], base.getWidth() - frame.borders()[3] - frame.stretch()[3], base.getHeight() -
                frame.borders()[2] - frame.stretch()[2], scalingMatrix, false));
        //Bottom left corner. 3
        view.slices.add(Bitmap.createBitmap(base, 0, frame.borders()[0] + frame.stretch()[0], frame.borders()[3], base
                .getHeight() - frame.borders()[0] - frame.stretch()[0], scalingMatrix, false));
        //Left stretch. 4
        view.slices.add(Bitmap.createBitmap(base, 0, frame.borders()[0], frame.padding()[0], frame.stretch()[0],
                scalingMatrix, false));
        //Top stretch. 5
        view.slices.add(Bitmap.createBitmap(base, frame.borders()[1], 0, frame.stretch()[1], frame.padding()[1],
                scalingMatrix, false));
        //Right stretch. 6
        view.slices.add(Bitmap.createBitmap(base, base.getWidth() - frame.padding()[2], frame.borders()[2], frame
                .padding()[2], frame.stretch()[2], scalingMatrix, false));
        //Bottom stretch. 7
        view.slices.add(Bitmap.createBitmap(base, frame.borders()[3], base.getHeight() - frame.padding()[3], frame
                .stretch()[3], frame.padding()[3], scalingMatrix, false));

        // The frame's bitmap is recycled and dropped, so slicing the same frame again decodes its
        // file.
        base.recycle();
        frame.setBitmap(null);

        view.rendering = false;
        // postInvalidate is used because this runs on the thread started by setFrame; the redraw
        // lets onDraw compose from the new slices.
        view.postInvalidate();

        return done;
    }

    @Override
    public void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        // Reuses the composed bitmap while both rectangles are set.
        if (this.composedBitmap != null && !destRect.isEmpty() && !srcRect.isEmpty()) {
            if (this.composedBitmap != null) canvas.drawBitmap(this.composedBitmap, this.srcRect, this.destRect, null);
        } else if (slices.size() == 8 && !this.rendering && composedWidth > 0) {
            // Fit the composed bitmap into the view, keeping its aspect ratio
            if (destRect.isEmpty()) {
                // For a 200x100 composition (ratio 0.5) in a 400x400 view, bars of (400 - 200) / 2
                // = 100 go above and below: (0, 100, 400, 300); in a 400x100 view, side bars of
                // (400 - 100 / 0.5) / 2 = 100 give (100, 0, 300, 100).
                final float ratio = composedHeight * 1F / composedWidth;
                final int height = getBottom() - getTop();
                final int width = getRight() - getLeft();
                final float virtualRatio = (height * 1F) / width;
                if (virtualRatio <= ratio) {
                    final int newWidth = (int) ((width - height / ratio) / 2);
                    this.destRect.set(newWidth, 0, width - newWidth, height);
                } else {
                    final int newHeight = (int) ((height - width * ratio) / 2);
                    this.destRect.set(0, newHeight, width, height - newHeight);
                }
            }
            // Composing empties the slice list, so this branch runs once per slicing, and later
            // draws use the cached bitmap.
            composeBitmap();
            if (this.composedBitmap != null) canvas.drawBitmap(this.composedBitmap, this.srcRect, this.destRect, null);
        }
    }

    public void initScreenSizes() {
        final Point size = ScreenSizes.size(getContext());
        if (size == null) return;
        // Uses integer arithmetic; a 1080x1920 screen gives limits of 2160x3840 and thirds of
        // 360x640.
        this.maxWidth = size.x * 2;
        this.maxHeight = size.y * 2;

        this.thirdScreenWidth = size.x * 1 / 3;
        this.thirdScreenHeight = size.y * 1 / 3;
    }

    public Bitmap takeComposedBitmap() {
        // Clears the frame so any pending slicing is dropped; the bitmap is handed over without
        // being recycled, and the field still points to it.
        setVisibility(GONE);
        this.currentFrame = null;
        return composedBitmap;
    }

    public void reset() {
        setVisibility(GONE);
        // Recycles the composed bitmap, including one already returned by takeComposedBitmap,
        // because that call leaves the field set.
        if (this.composedBitmap != null) this.composedBitmap.recycle();
        this.composedBitmap = null;
        this.currentFrame = null;
    }

    public void setFrame(final FrameSpec frame) {
        // Setting the same frame again keeps the current composition and starts no slicing.
        if (Objects.equals(this.currentFrame, frame)) return;
        this.composedBitmap = null;
        this.currentFrame = frame;
        // Frames of this kind hide the view
        if (frame.kind() == 1500000) this.setVisibility(View.GONE);
        else {
            if (getVisibility() != View.VISIBLE) this.setVisibility(View.VISIBLE);
            // Slicing runs off the UI thread, and its result appears through postInvalidate in
            // sliceFrame.
            Task.callInBackground(() -> NinePatchView.sliceFrame(frame, this));
        }
    }

    public void setCenterImage(final Bitmap bitmap) {
        if (Objects.equals(centerImage, bitmap)) return;
        Bitmap newBitmap = bitmap;
        // Only the first matching rule applies; with a 2160 limit a 3000x1500 image becomes
        // 2160x1080, and with a 360 third width a 200x100 image becomes 360x180.
        if (newBitmap.getWidth() > this.maxWidth) {
            final int scale = this.maxWidth;
            newBitmap = Bitmap.createScaledBitmap(newBitmap, scale, newBitmap.getHeight() * scale / (newBitmap.getWidth
                    ()), false);
        } else if (newBitmap.getHeight() > this.maxHeight) {
            final int scale = this.maxHeight;
            newBitmap = Bitmap.createScaledBitmap(newBitmap, newBitmap.getWidth() * scale / (newBitmap.getHeight()),
                    scale, false);
        } else if (newBitmap.getWidth() < this.thirdScreenWidth && newBitmap.getHeight() < thirdScreenHeight) {
            final int scale = this.thirdScreenWidth;
            newBitmap = Bitmap.createScaledBitmap(newBitmap, scale, newBitmap.getHeight() * scale / newBitmap.getWidth
                    (), false);
        }

        this.centerImage = newBitmap;
        // Clearing the cached composition makes onDraw skip its first branch; the composed size
        // follows the new image only at the next slicing.
        this.composedBitmap = null;
    }

//Builds the framed bitmap from the eight slices and the center image, then recycles the slices

    public void composeBitmap() {
        // onDraw composes only once a slicing with a center image has set the composed size;
        // before that it is zero, which createBitmap rejects.
        this.composedBitmap = Bitmap.createBitmap(this.composedWidth, this.composedHeight, Bitmap.Config.ARGB_8888);

        final Canvas canvas = new Canvas(this.composedBitmap);

        final float width = (float) this.composedWidth, height = (float) this.composedHeight;

//Border slices
        canvas.drawBitmap(slices.get(0), 0F, 0F, null);//topleft - top 0

        // Corner 0 is drawn normally; each piece after it goes behind what is already drawn.
        this.paint.setXfermode(this.xfermode);

        canvas.drawBitmap(slices.get(1), width - slices.get(1).getWidth(), 0F, paint);//Rightest - top 1
        canvas.drawBitmap(slices.get(3), 0F, height - slices.get(3).getHeight(), paint);//Leftest -bottom 3
        canvas.drawBitmap(slices.get(2), width - slices.get(2).getWidth(), height - slices.get(2).getHeight(), paint);
//bottom - right 2
//Horizontal stretches
        for (final int i : RangesKt.until(0, (int) ((float) Math.ceil(((composedWidth - slices.get(0).getWidth() -
                slices.get(1).getWidth()) * (1F) / slices.get(5).getWidth()))))) {
            // Rounds up the gap between the top corners divided by the top strip width; a width of
            // 300 with corners 40 and 40 and a strip of 50 gives ceil(4.4) = 5 tiles, and the
            // overhang falls behind the right corner drawn earlier. The bottom row reuses this
            // count.
            canvas.drawBitmap(slices.get(5), slices.get(0).getWidth() + (slices.get(5).getWidth() * i) * 1F, 0F, paint);
            canvas.drawBitmap(slices.get(7), slices.get(3).getWidth() + (i * slices.get(7).getWidth()) * 1F, height -
                    slices.get(7).getHeight(), paint);
        }
//Vertical stretches
        for (final int i : RangesKt.until(0, (int) ((float) Math.ceil((composedHeight - slices.get(0).getHeight() -
                slices.get(3).getHeight()) * (1F) / slices.get(4).getHeight())))) {
            // The same rounding is used for the columns, counted from the heights of corners 0 and
            // 3; the right column starts below corner 1.
            canvas.drawBitmap(slices.get(4), 0F, slices.get(0).getHeight() + (slices.get(4).getHeight() * i) * 1F,
                    paint);

            canvas.drawBitmap(slices.get(6), width - slices.get(6).getWidth(), slices.get(1).getHeight() + (i * slices
                    .get(6).getHeight()) * 1F, paint);
        }
//Content
        if (this.centerImage != null) canvas.drawBitmap(this.centerImage, slices.get(4).getWidth() * 1F, slices.get(5)
                .getHeight() * 1F, paint);
//Release slices
        for (final Bitmap bitmap : slices) bitmap.recycle();
        // The center image, drawn just before at the left strip width and top strip height, shows
        // only where no border lies; recycled slices can't be drawn again, so onDraw waits for a
        // new slicing.
        slices.clear();
    }
}
