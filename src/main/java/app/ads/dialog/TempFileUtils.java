package app.ads.dialog;

import android.content.Context;

import java.io.File;
import java.util.UUID;

/** A new file path in the app's cache, with the given extension. */
public final class TempFileUtils {
    public static String createTempPath(Context context, String ext) {
        return new File(context.getCacheDir(), UUID.randomUUID() + ext).getAbsolutePath();
    }
}
