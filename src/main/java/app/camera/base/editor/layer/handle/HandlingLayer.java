/*
 * Pairs a layer with its effect settings. The settings sit in a Data holder whose constructor is
 * package-private, so outside this package a HandlingLayer is the only way to build one.
 */
package app.camera.base.editor.layer.handle;

import app.camera.base.editor.edit.ui.model.EffectSettings;
import app.drawing.layers.Layer;

/** The layer being edited, with its effect settings. */
public class HandlingLayer {
    public static class Data {
        public final EffectSettings view;

        Data(EffectSettings view) {
            this.view = view;
        }
    }

    public final Layer layer;
    public final Data data;

    public HandlingLayer(Layer layer, EffectSettings view) {
        this.layer = layer;
        this.data = new Data(view);
    }

    public Data getData() {
        return data;
    }
}
