// Stand-in for the video engine's GL helpers (the engine is a renderer and codec that this project
// does not have): flips and rotates a 4×4 transform matrix.
package app.dramevio.ui.gl;

import android.opengl.Matrix;

public final class Mp4Utils {

    private Mp4Utils() {
    }

    public static float[] flip(float[] matrix, boolean horizontal, boolean vertical) {
        Matrix.scaleM(matrix, 0, horizontal ? -1f : 1f, vertical ? -1f : 1f, 1f);
        return matrix;
    }

    public static float[] rotate(float[] matrix, float degrees) {
        Matrix.rotateM(matrix, 0, degrees, 0f, 0f, 1f);
        return matrix;
    }
}
