/*
 * Callback interface taking reset and finish signals plus integer offset, speed and delay
 * settings.
 */
package app.ui.rect.motion;

public interface MotionListener {

    void reset();

    void setOffset(int x);

    void finish();

    void setSpeed(int speedMs);

    void setDelay(int delay);
}
