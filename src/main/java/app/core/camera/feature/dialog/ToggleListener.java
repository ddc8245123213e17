package app.core.camera.feature.dialog;

/** Told when an effect's result is unlocked (true) or stays locked (false). */
public class ToggleListener {
    public void onToggle(boolean open) {
    }
}
