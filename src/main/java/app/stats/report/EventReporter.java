/*
 * Sends one analytics event for a named action through AppHost, adding a result code and text only
 * when they are present. reportResult calls reportEvent with no text, and both skip all work
 * unless stats level 1 is reported.
 */
package app.stats.report;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.base.core.AppHost;
import app.base.core.util.StatsLevel;

public class EventReporter {

    public static void reportResult(@NonNull String action, String resultCode) {
        reportEvent(action, resultCode, null);
    }

    public static void reportEvent(@NonNull String action, String resultCode, String text) {
        // Nothing is built or posted unless StatsLevel.isReported(context, 1) returns true.
        if (!StatsLevel.isReported(AppHost.getContext(), 1)) return;
        Bundle extras = new Bundle();
        extras.putString("action_s", action);
        // Null or empty codes and texts are left out of the bundle.
        if (!TextUtils.isEmpty(resultCode)) {
            extras.putString("result_code_s", resultCode);
        }
        if (!TextUtils.isEmpty(text)) {
            extras.putString("text_s", text);
        }
        // Exceptions from posting are swallowed, so a failed report does not reach the caller.
        try {
            AppHost.postEvent("PH", 67247477, extras);
        } catch (Exception ignored) {
        }
    }

}
