/*
 * Writes one info log line under the tag "Stats" for each page shown. It carries the page's
 * template, category, source and material ids, its duration and its size.
 */
package app.camera.editor.feature.analytics;

import android.util.Log;

/** Event log of the cut-out editor's pages. */
public final class PageStats {
    private PageStats() {
    }

    public static void logPageShow(String page, String templateId, String categoryId, String type, String from,
                                   String tab, String sourceId, String materialId, long duration, long size) {
        // The arguments are only concatenated, so a null prints as "null" and no argument is
        // checked.
        Log.i("Stats", "show " + page + " template=" + templateId + " category=" + categoryId + " type=" + type
                + " from=" + from + " tab=" + tab + " source=" + sourceId + " material=" + materialId
                + " duration=" + duration + " size=" + size);
    }
}
