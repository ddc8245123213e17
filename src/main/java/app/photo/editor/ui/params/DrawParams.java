package app.photo.editor.ui.params;

/** How a layer is drawn; `mode` names the layer's drawing mode (8: a placed bitmap). */
public class DrawParams {
    public int mode;
}
