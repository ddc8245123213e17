// Stand-in for the video engine's transformation (the engine is a renderer and codec that this
// project does not have): it only keeps the sizes, rotation, flip, crop and output size it is given.
package app.dramevio.ui.engine;

import android.util.Size;

public class Transform {

    public Size videoSize;
    public Size viewSize;
    public int scaleMode;
    public int rotation;
    public int flip;
    public Crop crop;
    public Size outputSize;

    public void setSizes(Size videoSize, Size viewSize, int scaleMode) {
        this.videoSize = videoSize;
        this.viewSize = viewSize;
        this.scaleMode = scaleMode;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public void setFlip(int flip) {
        this.flip = flip;
    }

    public void setCrop(Crop crop) {
        this.crop = crop;
    }

    public void setOutputSize(Size outputSize) {
        this.outputSize = outputSize;
    }

    /** A crop as fractions of the frame: left, top, right, bottom. */
    public static class Crop {
        public final float left;
        public final float top;
        public final float right;
        public final float bottom;

        public Crop(float left, float top, float right, float bottom) {
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
        }
    }
}
