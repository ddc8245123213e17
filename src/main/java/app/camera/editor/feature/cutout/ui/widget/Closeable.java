package app.camera.editor.feature.cutout.ui.widget;

/** A list whose items are shown again after an unlock. */
public interface Closeable {
    void refreshItems();
}
