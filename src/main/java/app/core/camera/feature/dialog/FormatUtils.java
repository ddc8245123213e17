package app.core.camera.feature.dialog;

/** The name an effect's result screen reports its events under. */
public final class FormatUtils {
    public static String getFormat(String extraType) {
        return "fun_" + extraType;
    }
}
