/*
 * Interface supplying two Android rectangles, one as start bounds and one as end bounds.
 */
package app.ui.rect.motion;

import android.graphics.Rect;

public interface BoundsProvider {

    Rect getStartRect();

    Rect getEndRect();
}
