/*
 * Tracks and draws the blur focus area over a photo shown fitted and centred in this view, and
 * lets a drag move it. The area is placed lazily: place() sets the centre to the middle of the
 * rectangle from getWorkRect and sizes the circle and band from it, once, until reset or
 * setImageRatio clears placed. The getters call place(), so callers get placed values even before
 * the first draw. onTouchEvent moves the centre by each drag step, kept inside that rectangle, and
 * notifies the listener when the finger lifts.
 */
package solsaTia;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The focus area of the blur over the shown photo: a circle (blur type 101) or a band (102) that a
 * drag moves; the move listener hears when a drag ends. Positions are in this view's pixels.
 */
public class CropView extends View {
    public interface OnMoveListener {
        void onMove();
    }

    public OnMoveListener moveListener;
    public int blurType;
    public float imageRatio = 1f;
    public float centerX, centerY, radius, lineHeight, angle;
    /**
     * Finger position of the previous event; each move adds only the distance since then.
     */
    public float lastX, lastY;
    public boolean placed;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setOnMoveListener(OnMoveListener listener) {
        moveListener = listener;
    }

    public void reset() {
        placed = false;
        angle = 0;
        invalidate();
    }

    public void setBlurType(int blurType) {
        this.blurType = blurType;
        invalidate();
    }

    /** Height over width of the photo. */
    public void setImageRatio(float ratio) {
        imageRatio = ratio;
        placed = false;
        invalidate();
    }

    /** Where the photo is shown: fitted into this view and centred. */
    public Rect getWorkRect() {
        int w = getWidth();
        int h = getHeight();
        // The negated comparison also rejects NaN, since any comparison with NaN is false.
        if (w == 0 || h == 0 || !(imageRatio > 0)) {
            return null;
        }
        int imageW = w;
        // Example: a 1080x1920 view at ratio 1.5 gives 1620 high, rect (0,150,1080,1770); at ratio
        // 2 the 2160 is too tall, so 1920 high and 960 wide, left 60.
        int imageH = Math.round(w * imageRatio);
        if (imageH > h) {
            imageH = h;
            imageW = Math.round(h / imageRatio);
        }
        int left = (w - imageW) / 2;
        int top = (h - imageH) / 2;
        return new Rect(left, top, left + imageW, top + imageH);
    }

    private void place() {
        Rect work = getWorkRect();
        // Before layout nothing is set and placed stays false, so a later call tries again.
        if (!placed && work != null) {
            centerX = work.exactCenterX();
            centerY = work.exactCenterY();
            // Quarter of the shorter side and quarter of the height: a 1080x1620 area gives radius
            // 270 and band height 405.
            radius = Math.min(work.width(), work.height()) / 4f;
            lineHeight = work.height() / 4f;
            placed = true;
        }
    }

    public float getCenterX() {
        place();
        return centerX;
    }

    public float getCenterY() {
        place();
        return centerY;
    }

    public float getRadius() {
        place();
        return radius;
    }

    public float getLineHeight() {
        place();
        return lineHeight;
    }

    public float getAngle() {
        return angle;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false lets other blur types pass the touch to views beneath, and the rest of
        // that gesture is not delivered here.
        if (blurType != 101 && blurType != 102) {
            return false;
        }
        place();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE: {
                Rect work = getWorkRect();
                // The centre may reach an edge of the shown photo but not pass it.
                centerX = Math.max(work.left, Math.min(work.right, centerX + event.getX() - lastX));
                centerY = Math.max(work.top, Math.min(work.bottom, centerY + event.getY() - lastY));
                lastX = event.getX();
                lastY = event.getY();
                invalidate();
                return true;
            }
            // The listener hears once per drag, on lift; a cancelled gesture falls to the default
            // case and is not reported.
            case MotionEvent.ACTION_UP:
                if (moveListener != null) {
                    moveListener.onMove();
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (blurType == 101) {
            canvas.drawCircle(getCenterX(), getCenterY(), getRadius(), paint);
        } else if (blurType == 102) {
            canvas.save();
            // The band is rotated about its centre; save and restore keep the rotation off later
            // drawing.
            canvas.rotate(angle, getCenterX(), getCenterY());
            float half = getLineHeight() / 2f;
            // Both lines span the whole view width, half the band height above and below the
            // centre placed by the calls above.
            canvas.drawLine(0, centerY - half, getWidth(), centerY - half, paint);
            canvas.drawLine(0, centerY + half, getWidth(), centerY + half, paint);
            canvas.restore();
        }
    }
}
