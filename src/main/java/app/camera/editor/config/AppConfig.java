package app.camera.editor.config;

/** Whether the editor's debug output is turned off. */
public final class AppConfig {
    public static boolean suppressed;

    private AppConfig() {
    }

    public static boolean isSuppressed() {
        return suppressed;
    }
}
