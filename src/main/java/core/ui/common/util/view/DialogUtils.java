package core.ui.common.util.view;

import android.app.Dialog;

/** View helpers. */
public final class DialogUtils {

    private DialogUtils() {
    }

    /** Dismisses the dialog when it is showing. */
    public static void dismissView(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
    }
}
