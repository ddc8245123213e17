// Stand-in for the video engine's edit filter (the engine is a renderer and codec that this
// project does not have): it draws nothing; it keeps its aspect setting, its size and the
// transform matrix that the editor flips and rotates.
package app.dramevio.ui.engine.filter;

import android.content.res.Resources;
import android.opengl.Matrix;

public class Mp4EditFilter {

    public static class Config {
        public float aspect;

        public void setAspect(float aspect) {
            this.aspect = aspect;
        }
    }

    private final Config config = new Config();
    private final float[] matrix = new float[16];
    public boolean created;
    public int width;
    public int height;
    public int progressMs;

    public Mp4EditFilter(Resources resources) {
        Matrix.setIdentityM(matrix, 0);
    }

    public Config getConfig() {
        return config;
    }

    public void create() {
        created = true;
    }

    /** A new size starts from the identity transform. */
    public void onSize(int width, int height) {
        this.width = width;
        this.height = height;
        Matrix.setIdentityM(matrix, 0);
    }

    public void onProgress(int ms) {
        progressMs = ms;
    }

    public void destroy() {
        created = false;
    }

    /** The transform matrix the frame is drawn with. */
    public float[] getSurface() {
        return matrix;
    }
}
