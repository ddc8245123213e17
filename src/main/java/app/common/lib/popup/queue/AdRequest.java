package app.common.lib.popup.queue;

import android.app.Activity;
import android.app.Dialog;

import java.util.ArrayDeque;
import java.util.Deque;

import app.common.lib.module.dialog.DialogBuilder;

/** The queue of popups: one dialog shows at a time, the next when it is dismissed. */
public final class AdRequest {

    private static final Deque<DialogBuilder> queue = new ArrayDeque<>();
    private static Dialog showing;

    private AdRequest() {
    }

    public static void show(DialogBuilder builder) {
        queue.add(builder);
        if (showing == null || !showing.isShowing()) showNext();
    }

    private static void showNext() {
        showing = null;
        for (DialogBuilder next; (next = queue.poll()) != null; ) {
            // a screen that is going away shows nothing more
            if (next.getContext() instanceof Activity && ((Activity) next.getContext()).isFinishing()) continue;
            Dialog dialog = next.build();
            dialog.setOnDismissListener(d -> {
                if (showing == d) showNext();
            });
            showing = dialog;
            dialog.show();
            return;
        }
    }
}
