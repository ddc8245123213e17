package app.notify;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

import app.filter.camera.lite.APP;

/**
 * The notifier's stored times, the shared preferences "AceNofity": prepare() opens them, load() reads them
 * into memory ahead of their first use.
 */
final class NotifierPrefs {

    static final NotifierPrefs INSTANCE = new NotifierPrefs();

    private SharedPreferences prefs;

    private NotifierPrefs() {
    }

    NotifierPrefs prepare() {
        prefs = APP.appContext().getSharedPreferences("AceNofity", Context.MODE_PRIVATE);
        return this;
    }

    Map<String, ?> load() {
        return prefs.getAll();
    }
}
