/*
 * Lets the user pick two photos, copies each into a temporary JPEG and passes its path to the
 * presenter. The presenter reports back through the PredictView methods, which show the photos,
 * tips, progress and errors. An upload needs both photos and a stored privacy flag; the flag is
 * asked for once in a consent dialog. A successful result replaces this fragment with a preview of
 * the generated images.
 */
package app.feature.core.prediction;

import android.app.AlertDialog;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.fragment.app.Fragment;

import com.filter.camera.common.pref.CommonSharedPrefs;
import com.talleno.cameraaccts.R;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.FileOutputStream;
import java.util.HashMap;

import app.ads.dialog.TempFileUtils;
import app.ads.watermark.fragment.PreviewFragment;
import app.common.main.util.media.PhotoPicker;
import app.feature.core.prediction.presenter.BabyPresenter;
import app.lib.core.ui.mvp.BaseView;

/**
 * Baby prediction: the two parents' photos (each picked from the media store), the upload (once the user agreed
 * to send them) and the preview of the predicted babies.
 */
public class PredictFragment extends Fragment implements PredictView, BaseView {
    public final BabyPresenter presenter = new BabyPresenter();
    /**
     * One launcher serves both slots, so pick() records the target slot here and onPicked() reads
     * it.
     */
    private boolean pickingFirst;
    /**
     * Registered as a field initializer, because activity result launchers must be registered
     * before the fragment is created.
     */
    private final ActivityResultLauncher<Void> picker = registerForActivityResult(new PhotoPicker(), this::onPicked);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_baby_predict, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        presenter.attachView(this);
        view.findViewById(R.id.baby_first).setOnClickListener(v -> pick(true));
        view.findViewById(R.id.baby_second).setOnClickListener(v -> pick(false));
        view.findViewById(R.id.baby_back).setOnClickListener(v -> requireActivity().onBackPressed());
        view.findViewById(R.id.baby_upload).setOnClickListener(v -> upload());
    }

    @Override
    public void onDestroyView() {
        // Pairs with attachView in onViewCreated, so the presenter is bound only while this view
        // exists.
        presenter.detachView();
        super.onDestroyView();
    }

    private void pick(boolean first) {
        pickingFirst = first;
        picker.launch(null);
    }

    private void onPicked(Uri photo) {
        // A null Uri returns with nothing changed.
        if (photo == null) return;
        String path = TempFileUtils.createTempPath(requireContext(), ".jpg");
        // The photo is copied to a private file, so the presenter and decoders get a plain file
        // path instead of a content Uri.
        try (InputStream in = requireContext().getContentResolver().openInputStream(photo);
             OutputStream out = new FileOutputStream(path)) {
            byte[] buffer = new byte[8192];
            // The loop stops when read returns -1 at the end of the stream.
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        } catch (Exception e) {
            // Any failure shows the tip and skips the presenter, so neither slot changes.
            showTip(getString(R.string.indicate_baby_select_pic));
            return;
        }
        // The choice depends on the most recent pick() call.
        if (pickingFirst) presenter.onFirstPicked(path);
        else presenter.onSecondPicked(path);
    }

    /** The photos go to the server only once the user agreed to it. */
    private void upload() {
        // The presenter's onUpload checks this same key and stops while it is false. So it is
        // called here only once the flag is true.
        if (CommonSharedPrefs.getBoolean("sp_play_game_name", requireContext(), "key_user_privacy", false)) {
            presenter.onUpload();
            return;
        }
        new AlertDialog.Builder(requireContext()).setMessage(R.string.effects_baby_consent)
                .setPositiveButton(R.string.effects_agree, (d, w) -> {
                    // The flag is stored before onUpload, so the presenter's own check passes.
                    // Later uploads then skip this dialog.
                    CommonSharedPrefs.putBoolean("sp_play_game_name", requireContext(), "key_user_privacy", true);
                    presenter.onUpload();
                })
                .setNegativeButton(android.R.string.cancel, null).show();
    }

    private void showIn(int id, String path) {
        ((ImageView) requireView().findViewById(id)).setImageBitmap(BitmapFactory.decodeFile(path));
        // A newly shown photo clears any earlier rejection tip.
        hideTip();
    }

    @Override
    public void showPath(String path) {
        showIn(R.id.baby_first, path);
    }

    @Override
    public void showSuccess(String path) {
        showIn(R.id.baby_second, path);
    }

    @Override
    public void showTip(String tip) {
        TextView view = requireView().findViewById(R.id.baby_tip);
        view.setText(tip);
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideTip() {
        requireView().findViewById(R.id.baby_tip).setVisibility(View.GONE);
    }

    @Override
    public void showProgress() {
        requireView().findViewById(R.id.baby_progress).setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        requireView().findViewById(R.id.baby_progress).setVisibility(View.GONE);
    }

    @Override
    public void showError(int code) {
        // The error code is formatted into the message so the user sees which code failed.
        Toast.makeText(requireContext(), getString(R.string.effects_baby_error, code), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showResult(String token, HashMap<String, String> images) {
        PreviewFragment preview = new PreviewFragment();
        preview.setOptionMap(images);
        // The preview takes this fragment's container id. commitAllowingStateLoss still commits
        // when the callback arrives after the state was saved.
        getParentFragmentManager().beginTransaction().replace(getId(), preview).commitAllowingStateLoss();
    }
}
