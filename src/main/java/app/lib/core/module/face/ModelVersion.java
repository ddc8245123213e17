package app.lib.core.module.face;

/** Version of the face model the server is asked to use. */
public final class ModelVersion {
    public static int getVersion() {
        return 1;
    }
}
