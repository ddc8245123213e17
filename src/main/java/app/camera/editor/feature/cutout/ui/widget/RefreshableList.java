package app.camera.editor.feature.cutout.ui.widget;

/** A list whose items are shown again after an unlock. */
public interface RefreshableList {
    void refreshItems();
}
