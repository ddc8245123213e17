/*
 * Clamps an int into a range; when min exceeds max, min is returned.
 */
package app.camera.legacy.settings;

public final class MathUtils {

    private MathUtils() {
    }

    /** value kept within min..max. */
    public static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }
}
