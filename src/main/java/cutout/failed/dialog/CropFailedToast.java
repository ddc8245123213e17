/*
 * Non-interactive failure notice that CropFailedChecker shows instead of the dialog once
 * "never_show" is set. It uses the same title-less, full-width, centred window as CropFailedDialog
 * but with no dimming. It closes itself from a callback posted on its view 3000 ms after the view
 * is created.
 */
package cutout.failed.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.talleno.cameraaccts.R;

/**
 * 3 秒后自动消失的轻量失败提示。
 */
public final class CropFailedToast extends DialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            Window window = dialog.getWindow();
            if (window != null) {
                window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                View decorView = window.getDecorView();
                decorView.setPadding(0, 0, 0, 0);
                WindowManager.LayoutParams attributesParams = window.getAttributes();
                attributesParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                attributesParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                attributesParams.gravity = Gravity.CENTER;
                // A zero dim leaves the screen behind undarkened, unlike the dialog's 0.5.
                window.setDimAmount(0f);
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
        }
        return inflater.inflate(R.layout.a70, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The timer is posted on the root view and calls dismissNow once 3000 ms have passed.
        view.postDelayed(() -> dismissDelayed(this), 3000);
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        try {
            // Exceptions from the show transaction are dropped, so the notice may silently not
            // appear.
            super.show(manager, tag);
        } catch (Exception ignored) {
        }
    }

    public final void showIn(FragmentActivity activity) {
        FragmentManager fm = activity.getSupportFragmentManager();
        show(fm, "CropFailedToast");
    }

    private void dismissDelayed(CropFailedToast dialog) {
        dialog.dismissNow();
    }

    /**
     * Uses dismissAllowingStateLoss so the timed dismissal does not throw if the activity saved
     * its state during the delay.
     */
    public final void dismissNow() {
        dismissAllowingStateLoss();
    }
}
