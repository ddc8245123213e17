/*
 * Collects a title, an icon and a listener through setters, and build() turns them into an
 * AlertDialog whose OK and cancel buttons report to the listener. Title and icon are resource ids
 * that start at 0 and are read when build() runs, so set them first. The listener is read only
 * when a button is clicked, so one set after build() still hears the click.
 */
package app.common.lib.module.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

import com.talleno.cameraaccts.R;

/** Builds a dialog with a title, an icon and an OK and a cancel button that tell the {@link Callback}. */
public class DialogBuilder {

    public interface Callback {
        void onPositive();

        void onNegative();
    }

    private final Context context;
    private Callback listener;
    private int title;
    private int icon;

    public DialogBuilder(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void setListener(Callback listener) {
        this.listener = listener;
    }

    public void setTitle(int title) {
        this.title = title;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public Dialog build() {
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setIcon(icon)
                .setPositiveButton(R.string.music_dialog_ok, (dialog, which) -> {
                    // Without a listener a click only closes the dialog.
                    if (listener != null) listener.onPositive();
                })
                .setNegativeButton(R.string.music_dialog_cancel, (dialog, which) -> {
                    if (listener != null) listener.onNegative();
                })
                .create();
    }
}
