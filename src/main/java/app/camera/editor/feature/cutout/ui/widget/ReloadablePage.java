package app.camera.editor.feature.cutout.ui.widget;

/** A page whose content is shown again after an unlock. */
public interface ReloadablePage {
    void reloadContent();
}
