package startup.splash;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.filter.camera.common.pref.CommonSharedPrefs;
import com.talleno.cameraaccts.R;

import ads.ui.drawable.nativead.NativeAd;
import app.feature.main.page.splash.SplashViewModel;
import app.splash.dialog.SplashAdFrequency;
import app.privacy.PrivacyAgreementDialog;
import kotlin.Unit;

/**
 * The splash's content. Until the user has consented it shows the privacy agreement dialog: agreeing stores the
 * consent and starts the splash, refusing twice closes it. Starting, it shows the splash ad as often as
 * SplashAdFrequency allows. Once the splash closes, the first entry is over.
 */
public final class SplashFragment extends Fragment {

    public SplashFragment() {
        super(R.layout.splash_fragment);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        SplashViewModel viewModel = new ViewModelProvider(this).get(SplashViewModel.class);
        if (CommonSharedPrefs.getBoolean("new_user", requireContext(), "privacy_agreed", false)) {
            startSplash(view, viewModel);
            return;
        }
        new PrivacyAgreementDialog(requireActivity(), () -> {
            CommonSharedPrefs.putBoolean("new_user", requireContext(), "privacy_agreed", true);
            startSplash(view, viewModel);
            return Unit.INSTANCE;
        }, () -> {
            requireActivity().finish();
            return Unit.INSTANCE;
        }).show();
    }

    /** Shows the splash ad when its frequency allows one (and records its impression), then starts the splash. */
    private void startSplash(View view, SplashViewModel viewModel) {
        if (SplashAdFrequency.INSTANCE.shouldShow(requireContext())) {
            NativeAd ad = NativeAd.load("splash");
            if (ad != null) {
                ((FrameLayout) view.findViewById(R.id.splash_ad_container)).addView(ad.createView(requireContext()));
                SplashAdFrequency.INSTANCE.recordImpression(requireContext());
            }
        }
        viewModel.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (requireActivity().isFinishing()) {
            CommonSharedPrefs.putBoolean("new_user", requireContext(), "first_in", false);
        }
    }
}
