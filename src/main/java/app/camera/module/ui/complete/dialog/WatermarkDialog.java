/*
 * Builds a two-button alert whose buttons run the callbacks set through the setters. Each button
 * reads its field only when tapped, so a callback set after the dialog is built still runs. An
 * unset callback makes its button do nothing beyond closing the dialog.
 */
package app.camera.module.ui.complete.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.talleno.cameraaccts.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** Asks whether to share the picture with its watermark (positive) or to remove the watermark (negative). */
public class WatermarkDialog extends DialogFragment {

    private Function0<Unit> onPositive;
    private Function0<Unit> onNegative;

    public void setOnPositive(Function0<Unit> onPositive) {
        this.onPositive = onPositive;
    }

    public void setOnNegative(Function0<Unit> onNegative) {
        this.onNegative = onNegative;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The callbacks live only in fields, not in the arguments, so a dialog the system
        // recreates starts without them.
        return new AlertDialog.Builder(requireContext())
                .setMessage(R.string.complete_watermark_message)
                .setPositiveButton(R.string.complete_watermark_keep, (dialog, which) -> {
                    // The null check lets a caller set only one of the two callbacks.
                    if (onPositive != null) onPositive.invoke();
                })
                .setNegativeButton(R.string.complete_watermark_remove, (dialog, which) -> {
                    if (onNegative != null) onNegative.invoke();
                })
                .create();
    }
}
