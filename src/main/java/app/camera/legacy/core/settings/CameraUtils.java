package app.camera.legacy.core.settings;

import android.graphics.Matrix;

import java.util.List;

public final class CameraUtils {

    private CameraUtils() {
    }

    /**
     * The matrix from the camera's focus-area space (-1000..1000 on both axes) to a view of width x height that
     * shows the preview turned by orientation degrees, mirrored for a front camera.
     */
    public static void prepareMatrix(Matrix matrix, boolean mirror, int orientation, int width, int height) {
        matrix.setScale(mirror ? -1 : 1, 1);
        matrix.postRotate(orientation);
        matrix.postScale(width / 2000f, height / 2000f);
        matrix.postTranslate(width / 2f, height / 2f);
    }

    public static boolean supports(String value, List<String> supported) {
        return supported != null && supported.contains(value);
    }
}
