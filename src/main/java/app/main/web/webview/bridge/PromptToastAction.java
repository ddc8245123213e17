/*
 * Shows a toast whose text is string akk formatted with string auq, packaged as a Kotlin
 * no-argument function that returns Unit.
 */
package app.main.web.webview.bridge;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.talleno.cameraaccts.R;

import java.util.Arrays;

import app.common.base.ui.ToastUtils;
import app.common.base.util.ConfigStrings;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class PromptToastAction extends Lambda implements Function0 {

    public final FragmentActivity appActivity;

    public PromptToastAction(FragmentActivity fragmentActivity) {
        super(0);
        this.appActivity = fragmentActivity;
    }

    @Override
    public Object invoke() {
        showMessage();
        return Unit.INSTANCE;
    }

    public final void showMessage() {
        Activity activity = this.appActivity;
        // Each resource is looked up when invoked, not when constructed, so the activity's current
        // configuration applies.
        String string = activity.getString(R.string.akk);
        Intrinsics.checkNotNullExpressionValue(string, ConfigStrings.decode(""));
        // Arrays.copyOf copies the one-element array, so the format gets auq as its single
        // argument.
        String format = String.format(string, Arrays.copyOf(new Object[]{this.appActivity.getString(R.string.auq)}, 1));
        Intrinsics.checkNotNullExpressionValue(format, ConfigStrings.decode(""));
        // The toast uses the same activity the strings came from.
        ToastUtils.show(activity, format);
    }
}
