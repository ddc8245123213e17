package app.photo.editor.ui.features.overlay.listeners;

/** Whether placed overlays may be edited; while off, each overlay layer stays locked. */
public final class ExtractListener {
    public static final ExtractListener INSTANCE = new ExtractListener();

    private boolean enabled = true;

    private ExtractListener() {
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
