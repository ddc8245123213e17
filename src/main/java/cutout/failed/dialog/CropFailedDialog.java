/*
 * Three-button dialog that CropFailedChecker shows after a repeat crop failure. onCreateView makes
 * the window title-less, full width and centred, with a half dim. onViewCreated loads the
 * "never_show" flag into neverShow, wires the close, guide and manual buttons and logs a show
 * event. The checkbox flips neverShow only in memory. Each button logs its click with that state
 * and then calls saveAndDismiss, which writes the flag back, so the choice is kept whichever
 * button is used.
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
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.filter.camera.common.pref.CommonSharedPrefs;
import com.filter.camera.lite.R;

import core.ui.common.component.event.EventTracker;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * 抠图失败引导弹窗。
 */
public final class CropFailedDialog extends DialogFragment {

    /**
     * Copy of the "never_show" preference while the dialog is open; only saveAndDismiss writes it
     * to storage. When CropFailedChecker shows the dialog it starts false, because the dialog is
     * only shown when the stored flag is false.
     */
    public boolean neverShow;
    /**
     * Invoked by the guide button. If it is null, that button only logs the click and dismisses.
     */
    public Function0<Unit> onGuideClick;

    public final void setOnGuideClick(Function0<Unit> callback) {
        this.onGuideClick = callback;
    }

    public final Function0<Unit> getOnGuideClick() {
        return onGuideClick;
    }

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
                window.setDimAmount(0.5f);
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
        }
        return inflater.inflate(com.talleno.cameraaccts.R.layout.rx, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        neverShow = CommonSharedPrefs.getBoolean(
                "crop_failed_sp",
                view.getContext(),
                "never_show",
                false);

        // 选择框点击：切换勾选
        View checkBtn = getView() == null ? null : getView().findViewById(R.id.iv_select_never_show);
        if (checkBtn != null) {
            // Toggles the flag and copies it into the selected state of both the icon and its
            // label. Views are looked up again on each tap, and a missing view is skipped.
            checkBtn.setOnClickListener(v -> {
                neverShow = !neverShow;
                View root = getView();
                ImageView iv = root == null ? null : root.findViewById(R.id.iv_select_never_show);
                if (iv != null) iv.setSelected(neverShow);

                root = getView();
                TextView tv = root == null ? null : root.findViewById(R.id.iv_select_never_show_indicate);
                if (tv != null) tv.setSelected(neverShow);
            });
        }

        // 关闭
        View closeBtn = getView() == null ? null : getView().findViewById(R.id.iv_close);
        if (closeBtn != null) {
            closeBtn.setOnClickListener(v -> {
                // A ticked box is sent as "0" and an unticked one as "1". The other two buttons
                // use the same mapping.
                EventTracker.trackClick("cutout_failed_dialog", null,
                        "close", null, null, null,
                        neverShow ? "0" : "1", null,
                        null, null, null, null, null, null, null, null, null,
                        131002, null);
                saveAndDismiss();
            });
        }

        // 去引导
        View guideBtn = getView() == null ? null : getView().findViewById(R.id.tv_to_indicate);
        if (guideBtn != null) {
            guideBtn.setOnClickListener(v -> {
                // The guide callback runs before the click is logged, the flag is saved and the
                // dialog is dismissed.
                if (onGuideClick != null) {
                    onGuideClick.invoke();
                }
                EventTracker.trackClick("cutout_failed_dialog", null,
                        "guide_video", null, null, null,
                        neverShow ? "0" : "1", null,
                        null, null, null, null, null, null, null, null, null,
                        131002, null);
                saveAndDismiss();
            });
        }

        // 手动抠图
        View byHandBtn = getView() == null ? null : getView().findViewById(R.id.tv_by_hand);
        if (byHandBtn != null) {
            byHandBtn.setOnClickListener(v -> {
                EventTracker.trackClick("cutout_failed_dialog", null,
                        "manual", null, null, null,
                        neverShow ? "0" : "1", null,
                        null, null, null, null, null, null, null, null, null,
                        131002, null);
                saveAndDismiss();
            });
        }

        // Logged once each time the view is created, after the listeners are set.
        EventTracker.trackShow("cutout_failed_dialog", null,
                null, null, null, null, null, null,
                null, null, null, 2046, null);
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        // Any exception from the show transaction is swallowed, so a show that cannot commit
        // leaves no dialog and the caller is not told.
        try {
            super.show(manager, tag);
        } catch (Exception ignored) {
        }
    }

    public final void showIn(FragmentActivity activity) {
        FragmentManager fm = activity.getSupportFragmentManager();
        show(fm, "CropFailedDialog");
    }

    /**
     * Common exit for all three buttons. It stores neverShow under "never_show" for the next
     * CropFailedChecker decision, then dismisses with state loss allowed so the dismissal still
     * goes through after the activity has saved its state.
     */
    public final void saveAndDismiss() {
        CommonSharedPrefs.putBoolean(
                "crop_failed_sp",
                getContext(),
                "never_show",
                neverShow);
        dismissAllowingStateLoss();
    }
}
