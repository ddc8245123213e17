package app.common.lib.popup.queue;

import android.app.Activity;
import android.app.Dialog;

import java.util.ArrayDeque;
import java.util.Deque;

import app.common.lib.module.dialog.DialogBuilder;

/** The queue of popups: one dialog shows at a time, the next when it is dismissed. */
public final class PopupQueue {

    private static final Deque<DialogBuilder> queue = new ArrayDeque<>();
    private static Dialog showing;

    private PopupQueue() {
    }

    public static void show(DialogBuilder builder) {
        queue.add(builder);
        if (showing == null || !showing.isShowing() || gone(showing.getOwnerActivity())) showNext();
    }

    /** A screen that is going away shows nothing more, and its dialog holds up no other. */
    private static boolean gone(Activity owner) {
        return owner != null && (owner.isFinishing() || owner.isDestroyed());
    }

    private static void showNext() {
        showing = null;
        for (DialogBuilder next; (next = queue.poll()) != null; ) {
            if (next.getContext() instanceof Activity && gone((Activity) next.getContext())) continue;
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
