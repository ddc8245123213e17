/*
 * Shows a fragment dialog that logs a view event and closes its host activity. Tapping the know
 * button logs a click, dismisses the dialog and finishes the activity. The dismiss callback also
 * finishes the activity, so any dismissal closes the screen. Instances are built through the
 * companion's create.
 */
package app.splash.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.filter.camera.lite.R;

import core.ui.common.component.event.EventTracker;
import core.ui.common.component.fragment.BaseDialogFragment;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class VipPityDialog extends BaseDialogFragment {
    public static final Companion companion = new Companion(null);

    @Override
    public int getLayoutResId() {
        // The layout must contain tvKnow, because onViewCreated casts the lookup and calls it
        // without a null check.
        return com.talleno.cameraaccts.R.layout.s6;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        View rootView = getView();
        ((TextView) (rootView == null ? null : rootView.findViewById(R.id.tvKnow))).setOnClickListener(v -> onViewCreated$lambda$0(this, v));
        setCallback(new BaseDialogFragment.Callback() {
            @Override
            public void onDismiss() {
                // The host activity is finished whenever the dialog is dismissed; getActivity may
                // be null if the fragment is detached, so it is checked.
                Activity activity = getActivity();
                if (activity != null) {
                    activity.finish();
                }
            }

            @Override
            public void onConfirm() {
                // Confirm keeps the interface's default behaviour.
                BaseDialogFragment.Callback.DefaultImpls.onConfirm(this);
            }
        });
        EventTracker.trackShow("VIP_Pity", null, null, null, null, null, null, null, null, null, null, 2046, null);
    }

    public static final void onViewCreated$lambda$0(VipPityDialog this$0, View it) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        EventTracker.trackClick("VIP_Pity", null, null, null, null, null, null, null, null, null, null, null, null, "confirm", null, null, null, 122878, null);
        // Allowing state loss lets the dismissal go through even after the activity has saved its
        // state, where a plain dismiss would throw.
        this$0.dismissAllowingStateLoss();
        Activity activity = this$0.getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    public static final class Companion {
        public Companion() {
        }

        /**
         * Creates a dialog with no arguments; all setup happens in onViewCreated.
         */
        public final VipPityDialog create() {
            VipPityDialog instance = new VipPityDialog();
            return instance;
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
