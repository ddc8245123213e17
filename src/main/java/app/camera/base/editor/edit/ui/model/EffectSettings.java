package app.camera.base.editor.edit.ui.model;

/** An effect's settings on a layer: its opacity (0..255). */
public class EffectSettings {
    public int alpha = 255;

    public EffectSettings copy() {
        EffectSettings copy = new EffectSettings();
        copy.alpha = alpha;
        return copy;
    }
}
