/*
 * Draws a photo fitted and centred in the view with a stroked frame over it, and cuts that frame
 * out of the photo on request. setImageBitmap and setCropMode store their value and redraw.
 * getCropRect derives the frame in the photo's own pixels, and onDraw and getCroppedBitmap both
 * use that one rectangle, so the drawn frame and the cut match. getCropRect reads the bitmap
 * without a null check, so a bitmap must be set before calling it directly.
 */
package solsaTia;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Shows a photo with its crop frame: the largest centred rectangle of the chosen ratio, or the whole photo
 * before a ratio is chosen. getCroppedBitmap cuts that rectangle out.
 */
public class CropImageView extends View {

    public enum CropMode {
        RATIO_9_16(9, 16), RATIO_4_3(4, 3), RATIO_1_1(1, 1), RATIO_3_4(3, 4), RATIO_16_9(16, 9);

        /**
         * The ratio's two parts; getCropRect divides by each, and every listed mode uses positive
         * values.
         */
        final int width;
        final int height;

        CropMode(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    private Bitmap bitmap;
    private CropMode cropMode;
    private final Matrix matrix = new Matrix();
    private final Paint framePaint = new Paint();

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        framePaint.setStyle(Paint.Style.STROKE);
        // 3 dp turned into pixels by the screen density.
        framePaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        framePaint.setColor(getResources().getColor(com.talleno.cameraaccts.R.color.editor_crop_frame));
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        invalidate();
    }

    public void setCropMode(CropMode cropMode) {
        this.cropMode = cropMode;
        invalidate();
    }

    /** The crop frame in the photo's pixels. */
    public Rect getCropRect() {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (cropMode == null) return new Rect(0, 0, width, height);
        int cropWidth = width;
        // Integer maths truncates: a 1000x1000 photo at RATIO_9_16 gives 1777 here, too tall, so
        // height becomes 1000 and width 1000*9/16 = 562, with left 219 and top 0.
        int cropHeight = width * cropMode.height / cropMode.width;
        if (cropHeight > height) {
            cropHeight = height;
            cropWidth = height * cropMode.width / cropMode.height;
        }
        int left = (width - cropWidth) / 2;
        int top = (height - cropHeight) / 2;
        return new Rect(left, top, left + cropWidth, top + cropHeight);
    }

    public Bitmap getCroppedBitmap() {
        if (bitmap == null) return null;
        Rect crop = getCropRect();
        return Bitmap.createBitmap(bitmap, crop.left, crop.top, crop.width(), crop.height());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Until layout gives the view a size there is no target rectangle to fit into.
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) return;
        // One uniform scale, centred, maps the photo onto the view; mapping the crop rectangle
        // with the same matrix puts the frame on the drawn photo.
        matrix.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        canvas.drawBitmap(bitmap, matrix, null);
        RectF frame = new RectF(getCropRect());
        matrix.mapRect(frame);
        canvas.drawRect(frame, framePaint);
    }
}
