/*
 * Wraps one AlertDialog that show creates and cancel dismisses; showLoading shows a non-cancelable
 * one from an instance it does not keep.
 */
package app.lib.common.ad.loader;

import android.app.Activity;
import android.app.AlertDialog;

/** The loading dialog shown while an effect's ad or image is prepared. */
public final class AdLoadingDialog {
    private AlertDialog dialog;

    public static void showLoading(Activity activity, int messageRes) {
        new AdLoadingDialog().show(activity, messageRes, false);
    }

    public void show(Activity activity, int messageRes, boolean cancelable) {
        // A finishing activity gets no dialog, and the field keeps its earlier value.
        if (activity.isFinishing()) return;
        dialog = new AlertDialog.Builder(activity).setMessage(messageRes).setCancelable(cancelable).create();
        dialog.show();
    }

    public void cancel(Object reason) {
        // Clearing the field makes a second cancel do nothing.
        if (dialog != null) dialog.dismiss();
        dialog = null;
    }
}
