package app.core.common.util.shortcut;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Start from a launcher shortcut: check(context) is false on the first such start, which then does the
 * one-time device checks, and true on every later one.
 */
public final class ShortcutUtil {

    public static final ShortcutUtil instance = new ShortcutUtil();

    public final boolean check(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("shortcut", Context.MODE_PRIVATE);
        boolean checked = prefs.getBoolean("checked", false);
        if (!checked) prefs.edit().putBoolean("checked", true).apply();
        return checked;
    }
}
