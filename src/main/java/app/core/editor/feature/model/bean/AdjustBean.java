package app.core.editor.feature.model.bean;

/** Adjustments of the blur tool: brightness 0..100 (50 leaves it unchanged) and scale. */
public class AdjustBean {
    public float brightness;
    public float scale;
}
