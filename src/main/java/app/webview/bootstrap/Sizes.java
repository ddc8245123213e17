/*
 * A holder for camera sizes: CameraSize keeps a width and height pair, set once in its constructor
 * and read through its getters.
 */
package app.webview.bootstrap;

/** Sizes of the camera's preview, pictures and video. */
public final class Sizes {

    private Sizes() {
    }

    public static final class CameraSize {
        private final int width;
        private final int height;

        public CameraSize(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }
}
