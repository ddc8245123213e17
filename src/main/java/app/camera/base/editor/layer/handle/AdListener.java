package app.camera.base.editor.layer.handle;

import app.camera.base.editor.edit.ui.model.BaseView;
import app.drawing.layers.Layer;

/** The layer being edited, with its effect settings. */
public class AdListener {
    public static class Data {
        public final BaseView view;

        Data(BaseView view) {
            this.view = view;
        }
    }

    public final Layer layer;
    public final Data data;

    public AdListener(Layer layer, BaseView view) {
        this.layer = layer;
        this.data = new Data(view);
    }

    public Data getData() {
        return data;
    }
}
