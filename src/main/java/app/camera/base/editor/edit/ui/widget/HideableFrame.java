package app.camera.base.editor.edit.ui.widget;

/** A view that can hide its editing frame. */
public interface HideableFrame {
    void hide();
}
