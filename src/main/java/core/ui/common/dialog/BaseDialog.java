package core.ui.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

/** The app's plain dialog: no title bar. */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }
}
