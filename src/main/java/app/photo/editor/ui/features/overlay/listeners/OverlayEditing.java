package app.photo.editor.ui.features.overlay.listeners;

/** Whether placed overlays may be edited; while off, each overlay layer stays locked. */
public final class OverlayEditing {
    public static final OverlayEditing INSTANCE = new OverlayEditing();

    private boolean enabled = true;

    private OverlayEditing() {
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
