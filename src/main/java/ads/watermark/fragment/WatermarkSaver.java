/*
 * Writes the original and then the watermarked bitmap as JPEG at quality 95 to fresh cache paths.
 * It returns both paths in that order, or an empty list if either bitmap is null, fails to
 * compress or fails to write.
 */
package ads.watermark.fragment;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import app.ads.dialog.TempFileUtils;
import solsaTia.HostActivity;

/** Saves an effect's result and its watermarked copy to the app's cache; their paths, or none when saving fails. */
public final class WatermarkSaver {
    public static final WatermarkSaver INSTANCE = new WatermarkSaver();

    public List<String> buildWatermarks(HostActivity activity, Bitmap origin, Bitmap waterMark) {
        List<String> paths = new ArrayList<>();
        for (Bitmap bitmap : new Bitmap[] {origin, waterMark}) {
            String path = TempFileUtils.createTempPath(activity, ".jpg");
            try (FileOutputStream out = new FileOutputStream(new File(path))) {
                // A failure on the second bitmap also drops the first path from the result, so
                // callers get both paths or none.
                if (bitmap == null || !bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out)) return new ArrayList<>();
            } catch (Exception e) {
                return new ArrayList<>();
            }
            paths.add(path);
        }
        return paths;
    }
}
