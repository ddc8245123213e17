/*
 * Supplies the aspect ratio choices for the video editor.
 */
package app.dramevio.ui.edit;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

import app.dramevio.R;

public final class AspectRatioUtils {

    private AspectRatioUtils() {
    }

    /** The video's own ratio first, then the common ones. */
    public static List<AspectRatio> getAspectRatios(Context context) {
        // Arrays.asList gives a fixed-size list, so callers cannot add or remove entries. For
        // example, 16:9 is stored as 16f / 9f, about 1.78.
        return Arrays.asList(
                new AspectRatio(context.getString(R.string.video_aspect_original), 0f),
                new AspectRatio("1:1", 1f),
                new AspectRatio("4:3", 4f / 3f),
                new AspectRatio("3:4", 3f / 4f),
                new AspectRatio("16:9", 16f / 9f),
                new AspectRatio("9:16", 9f / 16f));
    }
}
