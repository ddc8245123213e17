package app.view.cache.frames.data.border.slice;

import android.graphics.Bitmap;

/**
 * A photo frame cut like a nine-patch: its picture (a bitmap in memory, else the file), and for the four sides
 * in the order left, top, right, bottom the corner sizes (borders), the lengths of the tiles that are repeated
 * along each side (stretch) and the frame's thickness there (padding). A frame of kind 1500000 is no frame.
 */
public final class FrameSpec {

    private final int kind;
    private Bitmap bitmap;
    private final String filePath;
    private final int[] padding;
    private final int[] borders;
    private final int[] stretch;

    public FrameSpec(int kind, Bitmap bitmap, String filePath, int[] padding, int[] borders, int[] stretch) {
        this.kind = kind;
        this.bitmap = bitmap;
        this.filePath = filePath;
        this.padding = padding;
        this.borders = borders;
        this.stretch = stretch;
    }

    public int kind() {
        return kind;
    }

    public Bitmap bitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public String filePath() {
        return filePath;
    }

    public int[] padding() {
        return padding;
    }

    public int[] borders() {
        return borders;
    }

    public int[] stretch() {
        return stretch;
    }
}
