package app.photo.editor.ui.drawing;

/** Ids for new layers: each layer gets the next number. */
public final class LayerIds {
    private static int next;

    private LayerIds() {
    }

    public static synchronized int defaultId() {
        return ++next;
    }
}
