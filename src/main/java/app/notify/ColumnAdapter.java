package app.notify;

import android.content.SharedPreferences;

import java.util.Map;

import app.filter.camera.lite.APP;

/**
 * The notifier's stored times, the shared preferences "AceNofity": prepare() opens them, load() reads them
 * into memory ahead of their first use.
 */
final class ColumnAdapter {

    static final ColumnAdapter cacheKey = new ColumnAdapter();

    private SharedPreferences prefs;

    private ColumnAdapter() {
    }

    ColumnAdapter prepare() {
        prefs = APP.appContext().getSharedPreferences("AceNofity", 0);
        return this;
    }

    Map<String, ?> load() {
        return prefs.getAll();
    }
}
