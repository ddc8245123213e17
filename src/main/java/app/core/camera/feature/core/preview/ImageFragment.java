/*
 * initViews inflates the result layout and decodes the file named by the image_path argument into
 * the result view. It hides the unlock button, sends the back button to the activity's back
 * handling and starts the banner under "effect_result". onRelease closes that banner.
 */
package app.core.camera.feature.core.preview;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.talleno.cameraaccts.R;

import app.ads.dialog.AdContainer;
import app.ads.dialog.CloseAdAction;
import app.ui.base.ViewFragment;

/** Result screen of a plain effect: shows the result photo (image_path). */
public class ImageFragment extends ViewFragment {
    private AdContainer ads;

    @Override
    public void initViews(Bundle savedInstanceState) {
        inflateLayout(R.layout.fragment_effect_result);
        Bundle args = getArguments();
        String path = args == null ? null : args.getString("image_path");
        ImageView result = findView(R.id.effect_result);
        // With no argument the view stays empty. An unreadable file decodes to null, which clears
        // the image.
        if (path != null) result.setImageBitmap(BitmapFactory.decodeFile(path));
        findView(R.id.effect_unlock).setVisibility(View.GONE);
        findView(R.id.effect_back).setOnClickListener(v -> requireActivity().onBackPressed());
        ads = findView(R.id.effect_banner);
        ads.start("effect_result");
    }

    @Override
    public void onRelease() {
        if (ads != null) new CloseAdAction(ads).invoke();
    }
}
