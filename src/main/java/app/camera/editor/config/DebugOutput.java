package app.camera.editor.config;

/** Whether the editor's debug output is turned off. */
public final class DebugOutput {
    public static boolean suppressed;

    private DebugOutput() {
    }

    public static boolean isSuppressed() {
        return suppressed;
    }
}
