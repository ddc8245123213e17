package app.core.camera.feature.dialog;

/** Look of an effect's result screen: whether its unlock button is shown. */
public final class ResultStyle {
    public boolean showUnlock = true;
}
