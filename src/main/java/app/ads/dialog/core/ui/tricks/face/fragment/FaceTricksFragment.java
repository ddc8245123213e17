/*
 * A screen that reads an "extra_type" argument, builds a presenter for that type, wires two click
 * handlers and pulses the transformation label. The back arrow sets exiting before asking the
 * activity to go back, so the later onBackPressed callback skips the presenter. A transformation
 * click cancels the presenter, records a trick key built from extraType and tells the listener to
 * retry. The pulse animation is kept in a field so onRelease can cancel it.
 */
package app.ads.dialog.core.ui.tricks.face.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.ComponentActivity;

import app.ads.dialog.core.analytics.StatsLog;
import app.ads.dialog.core.helper.CurrentTrick;
import app.ads.dialog.core.ui.BackPressHandler;
import app.ads.dialog.core.ui.TrickNames;
import app.ads.dialog.core.ui.Layouts;
import app.ads.dialog.core.ui.ScreenCallbacks;
import app.ads.dialog.core.ui.ViewIds;
import app.ads.dialog.core.ui.tricks.face.presenter.FaceTricksPresenter;
import app.ui.base.BaseFragment;
import app.ui.base.StatusBarViews;

public final class FaceTricksFragment extends BaseFragment implements BackPressHandler, ScreenCallbacks {
    public FaceTricksPresenter presenter;
    /**
     * Set only by onBackClick. Once true, onBackPressed stops forwarding presses to the presenter,
     * so an explicit exit is not handled as an in-screen back step.
     */
    public boolean exiting;
    public FaceTricksListener listener;
    public ScaleAnimation scaleAnimation;
    /**
     * Empty until onViewCreated replaces it, and stays empty when the arguments or the key are
     * absent.
     */
    public String extraType = "";

    public static final void onBackClick(FaceTricksFragment fragment, View view) {
        // This is set before activity.onBackPressed runs, so the resulting onBackPressed callback
        // returns early.
        fragment.exiting = true;
        FaceTricksPresenter presenter = fragment.presenter;
        if (presenter != null) {
            presenter.reset(null);
        }
        // With no attached activity, the click only resets the presenter.
        ComponentActivity activity = fragment.getActivity();
        if (activity == null) {
            return;
        }
        activity.onBackPressed();
    }

    public static final void onTransformationClick(FaceTricksFragment fragment, View view) {
        FaceTricksPresenter presenter = fragment.presenter;
        if (presenter != null) {
            presenter.cancel(null);
        }
        // The key is derived from the same type the presenter was given in onViewCreated.
        CurrentTrick.set(TrickNames.defaults.format(fragment.extraType));
        FaceTricksListener listener = fragment.getListener();
        if (listener != null) {
            listener.onRetry();
        }
    }

    /**
     * Returns false in every branch, so the caller is never told the press was consumed. The
     * presenter hears about it only when not exiting.
     */
    @Override
    public boolean onBackPressed() {
        if (this.exiting) {
            return false;
        }
        FaceTricksPresenter presenter = this.presenter;
        if (presenter == null) {
            return false;
        }
        presenter.handleBack(null);
        return false;
    }

    @Override
    public void onCreateContent(Bundle bundle) {
        super.onCreateContent(bundle);
        setContentLayout(Layouts.fragment_tricks_face_value);
    }

    @Override
    public void onRelease() {
        // Cancelling stops the infinite pulse started in startPulseAnimation. The field is then
        // cleared.
        ScaleAnimation scaleAnimation = this.scaleAnimation;
        if (scaleAnimation != null) {
            scaleAnimation.cancel();
        }
        this.scaleAnimation = null;
    }

    @Override
    public void onScreenPause() {
        FaceTricksPresenter presenter = this.presenter;
        if (presenter != null) {
            presenter.onPause(null);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        String string;
        super.onViewCreated(view, bundle);
        View[] viewArr = new View[1];
        View view2 = getView();
        // This is null when the fragment has no view or no status bar view, and fitHeight receives
        // the array as built.
        viewArr[0] = view2 == null ? null : view2.findViewById(ViewIds.statusBar);
        StatusBarViews.fitHeight(this, viewArr);
        Bundle arguments = getArguments();
        String str = "";
        // Falls back to "" both when arguments are missing and when the key holds no string.
        if (arguments != null && (string = arguments.getString("extra_type")) != null) {
            str = string;
        }
        this.extraType = str;
        // Each view creation builds a new presenter, which replaces any earlier one.
        FaceTricksPresenter presenter = new FaceTricksPresenter();
        presenter.setType(this.extraType);
        this.presenter = presenter;
        // Listeners are wired after the presenter and extraType are set, because both click
        // handlers read them.
        setClickListeners();
        StatsLog.logEvent$default("fun_list_page", null, null, null, null, null, null, null, null, null, null, 2046, null);
        View view3 = getView();
        startPulseAnimation(view3 != null ? view3.findViewById(ViewIds.tvTransformation) : null);
    }

    public final FaceTricksListener getListener() {
        return this.listener;
    }

    /**
     * Set from outside the fragment. With no listener, a transformation click still cancels the
     * presenter and records the trick.
     */
    public final void setListener(FaceTricksListener listener) {
        this.listener = listener;
    }

    /**
     * Called from onViewCreated, after the view exists. It finds both controls by id.
     */
    public final void setClickListeners() {
        View view = getView();
        ((TextView) (view == null ? null : view.findViewById(ViewIds.tvTransformation)))
                .setOnClickListener(view2 -> FaceTricksFragment.onTransformationClick(this, view2));
        View view2 = getView();
        ((ImageView) (view2 != null ? view2.findViewById(ViewIds.iv_preview_back) : null))
                .setOnClickListener(view3 -> FaceTricksFragment.onBackClick(this, view3));
    }

    public final void startPulseAnimation(View view) {
        if (view == null) {
            return;
        }
        // Shrinks from full size to 90% around the view's center, using pivots at half width and
        // half height relative to the view itself.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.9f, 1.0f, 0.9f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        this.scaleAnimation = scaleAnimation;
        if (scaleAnimation != null) {
            scaleAnimation.setDuration(600L);
        }
        ScaleAnimation scaleAnimation2 = this.scaleAnimation;
        if (scaleAnimation2 != null) {
            scaleAnimation2.setRepeatMode(Animation.REVERSE);
        }
        ScaleAnimation scaleAnimation3 = this.scaleAnimation;
        if (scaleAnimation3 != null) {
            // Reverse mode with infinite repeats makes the view shrink for 600 ms and grow back
            // for 600 ms, over and over until onRelease cancels it.
            scaleAnimation3.setRepeatCount(Animation.INFINITE);
        }
        view.startAnimation(this.scaleAnimation);
    }
}
