/*
 * Builds the blur screen in code as a vertical stack: the mask view takes the spare height, then a
 * row of type buttons, then a brightness bar. The buttons and the bar only forward their values to
 * the mask view, which holds the photo, the blur settings and the result. The panel also serves as
 * the CropFailedCallback handed to the failure check, so that check can bring up the guide through
 * onShowGuide.
 */
package solsaTia;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.fragment.app.FragmentActivity;

import com.talleno.cameraaccts.R;

import app.common.base.ui.ToastUtils;
import app.core.editor.feature.model.bean.AdjustBean;
import cutout.failed.dialog.CropFailedCallback;
import cutout.failed.dialog.CropFailedChecker;
import kotlin.Unit;

/**
 * The blur tool: the photo in its mask view, the four blur types and the brightness below it. The
 * person mask is asked for at once; when the server finds no person, the cut-out failure flow runs.
 * The result is the blurred photo.
 */
public class BlurToolPanel extends LinearLayout implements CropFailedCallback {
    /**
     * Parallel to TYPE_NAMES: the button at index i shows TYPE_NAMES[i] and selects TYPES[i], so
     * the third button selects type 101.
     */
    public static final int[] TYPES = {0, 1, 101, 102};
    public static final int[] TYPE_NAMES = {R.string.blur_type_default, R.string.blur_type_full,
            R.string.blur_type_circle, R.string.blur_type_band};

    public final ImageMaskView maskView;
    public final SeekBar brightness;

    public BlurToolPanel(Context context, Bitmap photo) {
        super(context);
        setOrientation(VERTICAL);
        maskView = new ImageMaskView(context, null);
        addView(maskView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        LinearLayout types = new LinearLayout(context);
        for (int i = 0; i < TYPES.length; i++) {
            int type = TYPES[i];
            Button button = new Button(context);
            button.setText(TYPE_NAMES[i]);
            button.setOnClickListener(v -> selectType(type));
            types.addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        addView(types);
        brightness = new SeekBar(context);
        // Brightness runs from 0 to 100 and starts in the middle, at 50.
        brightness.setMax(100);
        brightness.setProgress(50);
        brightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Each change is written into the mask view's adjust settings and set back, so the
                // view sees it.
                AdjustBean bean = maskView.getAdjustBean();
                bean.brightness = progress;
                maskView.setAdjustBean(bean);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        addView(brightness);
        maskView.setOriginBitmap(photo);
        maskView.show();
        maskView.setResultCallback(picked -> {
            // Only a failed pick with an activity context starts the failure check; any other
            // context leaves the failure unreported.
            if (!picked && context instanceof FragmentActivity) {
                CropFailedChecker.INSTANCE.showIfNeeded((FragmentActivity) context, this);
            }
            return Unit.INSTANCE;
        });
    }

    public void selectType(int type) {
        // The type is set before updateBlur so that the redraw uses it.
        maskView.setBlurType(type);
        maskView.updateBlur();
    }

    /** The guide: how to keep a part sharp by hand. */
    @Override
    public void onShowGuide() {
        ToastUtils.show(getContext(), getContext().getString(R.string.blur_guide));
    }

    public Bitmap getResultBitmap() {
        return maskView.getResultBitmap();
    }
}
