/*
 * Base for dialog fragments whose subclass names a layout: the fragment inflates that layout, and
 * after each dismissal it tells the registered Callback.
 */
package core.ui.common.component.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

/** A dialog that shows its layout and tells its {@link Callback} when it is dismissed. */
public abstract class BaseDialogFragment extends DialogFragment {

    public interface Callback {
        void onDismiss();

        void onConfirm();

        /** The default bodies of the callback's methods. */
        final class DefaultImpls {
            private DefaultImpls() {
            }

            /**
             * Empty default, so a Callback need not act on confirm.
             */
            public static void onConfirm(Callback callback) {
            }
        }
    }

    /**
     * Not saved with the fragment's state, so a dialog rebuilt by the system reports nothing until
     * setCallback runs again.
     */
    private Callback callback;

    public abstract int getLayoutResId();

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the dialog fragment attaches the returned view itself.
        return inflater.inflate(getLayoutResId(), container, false);
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (callback != null) callback.onDismiss();
    }
}
