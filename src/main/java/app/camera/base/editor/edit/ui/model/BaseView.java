package app.camera.base.editor.edit.ui.model;

/** An effect's settings on a layer: its opacity (0..255). */
public class BaseView {
    public int alpha = 255;

    public BaseView copy() {
        BaseView copy = new BaseView();
        copy.alpha = alpha;
        return copy;
    }
}
