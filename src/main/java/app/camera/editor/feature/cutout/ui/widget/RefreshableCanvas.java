package app.camera.editor.feature.cutout.ui.widget;

/** The canvas of the edited photo, drawn again on refresh. */
public interface RefreshableCanvas {
    void refresh();
}
