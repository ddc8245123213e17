/*
 * Picks one reaction to each crop failure from two flags in the "crop_failed_sp" preferences. The
 * first call goes straight to the guide callback. Later calls show CropFailedToast when
 * "never_show" is set and CropFailedDialog otherwise. For example, failure one calls the guide and
 * failure two shows the dialog. Once the user ticks the dialog's box and taps any button, later
 * failures show only the toast and never call back.
 */
package cutout.failed.dialog;

import androidx.fragment.app.FragmentActivity;

import com.filter.camera.common.pref.CommonSharedPrefs;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * 抠图失败引导流程判定器。
 * <p>
 * - 首次失败：只记录并直接回调
 * - 已勾选不再提示：显示自动消失的失败提示
 * - 否则：显示 dialog 三按钮
 */
public final class CropFailedChecker {

    public static final CropFailedChecker INSTANCE = new CropFailedChecker();

    private CropFailedChecker() {
    }

    public final void showIfNeeded(FragmentActivity activity, CropFailedCallback callback) {
        // A null activity ends the call with no preference change and no callback.
        if (activity == null) {
            return;
        }

        boolean isFirstFail = CommonSharedPrefs.getBoolean(
                "crop_failed_sp",
                activity,
                "first_failed",
                true);

        if (isFirstFail) {
            // 首次失败 -> 记录后直接回调，不弹窗
            CommonSharedPrefs.putBoolean(
                    "crop_failed_sp",
                    activity,
                    "first_failed",
                    false);
            if (callback != null) {
                callback.onShowGuide();
            }
            return;
        }

        boolean neverShow = CommonSharedPrefs.getBoolean(
                "crop_failed_sp",
                activity,
                "never_show",
                false);
        // On the toast path the callback is never invoked.
        if (neverShow) {
            new CropFailedToast().showIn(activity);
        } else {
            // The callback is wrapped so that the dialog reaches it only when the guide button is
            // tapped. Closing the dialog or choosing the manual option never calls it.
            Function0<Unit> guideCallback = new GuideCallback(callback);

            CropFailedDialog dialog = new CropFailedDialog();
            dialog.setOnGuideClick(guideCallback);
            dialog.showIn(activity);
        }
    }

    /**
     * Adapts the nullable CropFailedCallback to the zero-argument Kotlin function type that
     * setOnGuideClick takes. The 0 passed to super is that arity.
     */
    public static final class GuideCallback extends Lambda<Unit> implements Function0<Unit> {

        public final CropFailedCallback callback;

        public GuideCallback(CropFailedCallback callback) {
            super(0);
            this.callback = callback;
        }

        @Override
        public Unit invoke() {
            invokeCallback();
            return Unit.INSTANCE;
        }

        public final void invokeCallback() {
            if (callback != null) {
                callback.onShowGuide();
            }
        }
    }
}
