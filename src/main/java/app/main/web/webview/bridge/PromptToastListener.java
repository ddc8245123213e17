/*
 * Reacts to a prompt by showing a toast of string akk formatted with string auq, both when the
 * prompt is shown and when it is dismissed.
 */
package app.main.web.webview.bridge;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.talleno.cameraaccts.R;

import java.util.Arrays;

import app.main.prompt.PromptListener;
import app.common.base.ui.ToastUtils;
import app.common.base.util.ConfigStrings;

import kotlin.jvm.internal.Intrinsics;

public final class PromptToastListener implements PromptListener {

    public final FragmentActivity host;

    public PromptToastListener(FragmentActivity fragmentActivity) {
        this.host = fragmentActivity;
    }

    @Override
    public void onShow() {
        // The text is built anew on each call from the host's resources, so it follows the host's
        // current configuration.
        Activity activity = this.host;
        String string = activity.getString(R.string.akk);
        Intrinsics.checkNotNullExpressionValue(string, ConfigStrings.decode(""));
        // auq fills the single placeholder of akk; if akk had no placeholder it would be shown as
        // it is.
        String format = String.format(string, Arrays.copyOf(new Object[]{this.host.getString(R.string.auq)}, 1));
        Intrinsics.checkNotNullExpressionValue(format, ConfigStrings.decode(""));
        ToastUtils.show(activity, format);
    }

    @Override
    public void onDismiss() {
        // Same steps as onShow, so showing and dismissing one prompt gives two identical toasts.
        Activity activity = this.host;
        String string = activity.getString(R.string.akk);
        Intrinsics.checkNotNullExpressionValue(string, ConfigStrings.decode(""));
        String format = String.format(string, Arrays.copyOf(new Object[]{this.host.getString(R.string.auq)}, 1));
        Intrinsics.checkNotNullExpressionValue(format, ConfigStrings.decode(""));
        ToastUtils.show(activity, format);
    }
}
