package app.photo.editor.ui.features.settings;

/** Editing size: layer images are decoded to at most this many pixels a side. */
public final class ImageConfig {
    public static int size = 2048;

    private ImageConfig() {
    }
}
