package app.privacy;

import android.content.DialogInterface;

/**
 * A dialog the app shows.
 */
public interface ShowableDialog {

    void show();

    boolean isShowing();

    void setOnShowListener(DialogInterface.OnShowListener onShowListener);
}
