/*
 * Shows an effect's progress as a percentage in one AlertDialog per instance. The dialog is
 * created on the first show and only has its message updated on later ones. A dismiss listener can
 * be set before or after that, because the dialog's own listener reads the field each time it
 * fires.
 */
package app.ads.dialog.listener;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/** The progress dialog of an effect: shows how far (percent) the effect is. */
public final class LoadingDialog {
    private AlertDialog dialog;
    private DialogInterface.OnDismissListener listener;

    public static void showInActivity(Activity activity, int progress) {
        new LoadingDialog().show(activity, progress, true);
    }

    public void show(Activity activity, int progress, boolean cancelable) {
        // A finishing activity can no longer show a window, so the call does nothing.
        if (activity.isFinishing()) return;
        if (dialog == null) {
            dialog = new AlertDialog.Builder(activity).setCancelable(cancelable).create();
            dialog.setOnDismissListener(d -> {
                if (listener != null) listener.onDismiss(d);
            });
        }
        dialog.setMessage(progress + "%");
        dialog.show();
    }

    public void setListener(DialogInterface.OnDismissListener listener) {
        this.listener = listener;
    }
}
