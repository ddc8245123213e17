package app.common.ApiResponse;

import android.content.Context;
import android.widget.ProgressBar;

import core.ui.common.dialog.BaseDialog;

/** The loading dialog shown while an ad is fetched; it cannot be cancelled by the user. */
public class LoadingDialog extends BaseDialog {

    public LoadingDialog(Context context) {
        super(context);
        setContentView(new ProgressBar(context));
        setCancelable(false);
    }
}
