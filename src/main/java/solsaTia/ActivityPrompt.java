package solsaTia;

import android.app.AlertDialog;

import androidx.fragment.app.FragmentActivity;

/** A prompt dialog on a screen, telling the user that an action cannot run yet. */
public final class ActivityPrompt {

    private ActivityPrompt() {
    }

    /** type: the kind of prompt the caller asks for; the plain prompt shows the same for each. */
    public static void show(FragmentActivity activity, int type, String message, boolean cancelable) {
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
