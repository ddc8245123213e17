/*
 * Looks up a display name for the picked Uri, then streams its content through the ContentResolver
 * into cache/picked under that name. A later pick with the same name overwrites the earlier copy.
 */
package app.music;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Copies a file the user picked into the app's cache, keeping its name. */
public final class PickedFiles {

    private PickedFiles() {
    }

    /** The path of the copy, in the cache folder "picked". */
    public static String copyToCache(Context context, Uri uri) throws IOException {
        ContentResolver resolver = context.getContentResolver();
        File file = new File(new File(context.getCacheDir(), "picked"), displayName(resolver, uri));
        file.getParentFile().mkdirs();
        // Both streams are closed on every exit, including the exception thrown when no stream
        // opens.
        try (InputStream in = resolver.openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            // openInputStream can return null, so this turns that case into an IOException for the
            // caller.
            if (in == null) throw new FileNotFoundException(uri.toString());
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
        }
        return file.getPath();
    }

    private static String displayName(ContentResolver resolver, Uri uri) {
        try (Cursor cursor = resolver.query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                // getName drops any directory part of the reported name, e.g. "a/b.mp3" becomes
                // "b.mp3", so the copy stays inside picked.
                return new File(cursor.getString(0)).getName();
            }
        }
        // a file:// address has no provider to ask
        return uri.getLastPathSegment();
    }
}
