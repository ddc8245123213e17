package startup.splash;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.filter.camera.common.pref.CommonSharedPrefs;
import com.talleno.cameraaccts.R;

import app.feature.main.page.splash.SplashViewModel;
import app.privacy.PrivacyAgreementDialog;
import kotlin.Unit;

/**
 * The splash's content. Until the user has consented it shows the privacy agreement dialog: agreeing stores the
 * consent and starts the splash, refusing twice closes it. Once the splash closes, the first entry is over.
 */
public final class SplashFragment extends Fragment {

    public SplashFragment() {
        super(R.layout.splash_fragment);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        SplashViewModel viewModel = new ViewModelProvider(this).get(SplashViewModel.class);
        if (CommonSharedPrefs.getBoolean("new_user", requireContext(), "privacy_agreed", false)) {
            viewModel.start();
            return;
        }
        new PrivacyAgreementDialog(requireActivity(), () -> {
            CommonSharedPrefs.putBoolean("new_user", requireContext(), "privacy_agreed", true);
            viewModel.start();
            return Unit.INSTANCE;
        }, () -> {
            requireActivity().finish();
            return Unit.INSTANCE;
        }).show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (requireActivity().isFinishing()) {
            CommonSharedPrefs.putBoolean("new_user", requireContext(), "first_in", false);
        }
    }
}
