package app.common.core.widget;

import android.content.Context;
import android.widget.Toast;

public final class ToastHelper {

    private ToastHelper() {
    }

    /** Shows the text for the duration, {@link Toast#LENGTH_SHORT} or {@link Toast#LENGTH_LONG}. */
    public static void show(Context context, String text, int duration) {
        Toast.makeText(context, text, duration).show();
    }
}
