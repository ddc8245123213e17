/*
 * Shows a preview screen where the user picks one of up to two option images and saves a
 * watermarked composite of the camera view. optionMap holds the option keys "-1" and "1", each
 * mapped to an image value; that value is then looked up again in the same map to find the saved
 * path. updateSelection stores the choice in selectedKey and selectedPath, which the save report
 * reads later. Saving runs showLoading, reportSave, saveImage, processCrop, a background
 * composeBitmaps, onTaskComplete, showResult and finally handleSaveResult. Back presses go through
 * PreviewDialogs.showPrompt, which gets finishDelayed as its finish callback and onRetry as its
 * retry callback.
 */
package app.ads.watermark.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import bolts.Task;

import com.abc.camera.view.ExtConstraintLayout;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.talleno.cameraaccts.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import app.camera.watermark.legacy.preview.SavedImageInfo;
import app.ui.watermark.base.dialog.WatermarkDialog;
import app.ui.watermark.base.stats.ActionTracker;
import app.ui.watermark.base.stats.EventLogger;
import app.ui.watermark.base.ui.common.preview.AdInterceptor;
import app.ui.base.BaseActivity;

import solsaTia.FeatureNames;
import solsaTia.HostActivity;
import solsaTia.LoadingAnimationView;

public final class PreviewFragment extends Fragment implements AdInterceptor {

    public TextView labelLeft, labelRight;
    public ImageView iconRight, iconLeft;
    public View divider;
    public ImageView avatarView, leftImage, bottomView, captureView;
    public ExtConstraintLayout cameraView;
    public View buttonRight, buttonLeft;
    public View loadingView;
    public LoadingAnimationView progressView;
    public HostActivity host;
    /**
     * Set by markLoaded; showResult measures its one-second minimum wait from this time.
     */
    public long startTime;

    /**
     * Option key last chosen by updateSelection, "-1" or "1"; it stays "" while optionMap holds
     * neither key.
     */
    public String selectedKey = "";
    public String selectedPath = "";
    /**
     * True until the first showLoading call, which loads the animation asset instead of calling
     * show().
     */
    public boolean firstLoad = true;
    /**
     * Passed to showPrompt on back; no shown code assigns it.
     */
    public boolean isNoAds;

    /**
     * Must be set before the view is created, because bindViews reads it for the thumbnails and
     * the initial selection.
     */
    public Map<String, String> optionMap;
    /**
     * Becomes true only through onRightRetry and is passed to showPrompt on back.
     */
    public boolean forceSave;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // host is null when the context is not a HostActivity, so later uses either null-check it
        // or hand it on as is.
        host = (context instanceof HostActivity) ? (HostActivity) context : null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.cr, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        EventLogger.logPageShow(
                "fun_preview_page",
                null,
                null,
                null,
                0,
                FeatureNames.Companion.getLabel("baby_prediction")
        );
    }

    @Override
    public boolean isIntercepting() {
        // Always returns false, so no interception happens.
        return false;
    }

    /**
     * Logs the back click, then shows the same prompt as handleBack and returns showPrompt's
     * result.
     */
    public final boolean onBack(boolean image) {
        EventLogger.logClick(
                "fun_preview_page",
                null,
                "back",
                null,
                null,
                FeatureNames.Companion.getLabel("baby_prediction"),
                ""
        );
        PreviewDialogs ads = PreviewDialogs.INSTANCE;
        HostActivity host = this.host;
        FragmentManager child = getChildFragmentManager();
        // If the prompt finishes, finishDelayed closes the host; if it retries, onRetry repeats
        // the save without changing forceSave.
        return ads.showPrompt(
                host,
                child,
                isNoAds,
                forceSave,
                () -> finishDelayed(this),
                v -> onRetry(this, v)
        );
    }

    public final void setOptionMap(Map<String, String> value) {
        optionMap = value;
    }

    public final Map<String, String> getOptionMap() {
        return optionMap;
    }

    // The value is accepted but not stored.
    public final void setTag(String value) {
    }

    /**
     * Looks up every view field, wires the click handlers, loads the two circle-cropped thumbnails
     * and then selects the "-1" side; each other method that touches these views checks them for
     * null first.
     */
    public final void bindViews(View root) {
        labelLeft = root.findViewById(R.id.a2o);
        labelRight = root.findViewById(R.id.a2m);
        iconRight = root.findViewById(R.id.a2n);
        iconLeft = root.findViewById(R.id.a2l);
        avatarView = root.findViewById(R.id.a1z);
        leftImage = root.findViewById(R.id.a0f);
        bottomView = root.findViewById(R.id.a22);
        loadingView = root.findViewById(R.id.s9);
        progressView = root.findViewById(R.id.a92);
        cameraView = root.findViewById(R.id.j2);
        captureView = root.findViewById(R.id.a3n);
        divider = root.findViewById(R.id.a6g);

        ImageView backButton = root.findViewById(org.hulk.mediation.ssp.R.id.iv_back);
        if (backButton != null) {
            backButton.setOnClickListener(v -> onBackPressedClick(this, v));
        }

        buttonRight = root.findViewById(R.id.sf);
        if (buttonRight != null) {
            buttonRight.setOnClickListener(v -> onRightClick(this, v));
        }

        buttonLeft = root.findViewById(R.id.se);
        if (buttonLeft != null) {
            buttonLeft.setOnClickListener(v -> onLeftClick(this, v));
        }

        ((TextView) root.findViewById(R.id.b23)).setOnClickListener(v -> onRightRetry(this, v));
        // Handles taps on the overlay so they do not reach the views behind it while loading.
        if (loadingView != null) {
            // Swallows clicks while the loading overlay is shown.
            loadingView.setOnClickListener(PreviewFragment::noOp);
        }

        // The "tPath" and "bPath" entries of optionMap feed these two thumbnails; if optionMap is
        // null, Glide is given a null model.
        if (leftImage != null) {
            Map<String, String> map1 = getOptionMap();
            Glide.with(leftImage)
                    .load(map1 != null ? map1.get("tPath") : null)
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(leftImage);
        }

        if (bottomView != null) {
            Map<String, String> map2 = getOptionMap();
            Glide.with(bottomView)
                    .load(map2 != null ? map2.get("bPath") : null)
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(bottomView);
        }

        // The initial state matches a click on the right button, which selects key "-1" when both
        // keys exist.
        updateSelection(true);
    }

    public static final void noOp(View v) {
    }

    /**
     * Picks a key, resolves its image value and path, and updates the views. Example: with
     * {"-1":"a","1":"b","a":"/p"} and true, selectedKey becomes "-1", the value is "a" and
     * selectedPath is "/p". With neither key, or a null map, nothing changes.
     */
    public final void updateSelection(boolean resultSelected) {
        Map<String, String> folderToPath = this.optionMap;

        // Intrinsics.areEqual against Boolean.TRUE treats a null map as false, so this branch
        // needs a non-null map containing both keys.
        if (Intrinsics.areEqual(folderToPath != null ? folderToPath.keySet().contains("-1") : null, Boolean.TRUE)) {
            Map<String, String> optionMap = this.optionMap;

            if (Intrinsics.areEqual(optionMap != null ? optionMap.keySet().contains("1") : null, Boolean.TRUE)) {
                // Both options exist: pick one and toggle the selection state of both sides.
                String key = "-1";
                // true selects "-1" and false selects "1".
                if (!resultSelected) {
                    key = "1";
                }
                selectedKey = key;
                Map<String, String> folderNameToFolder = this.optionMap;

                String value = folderNameToFolder != null
                        ? folderNameToFolder.get(key)
                        : null;
                Map<String, String> folderNameToFolder2 = this.optionMap;
                String path = folderNameToFolder2 != null
                        ? folderNameToFolder2.get(value)
                        : null;
                // A value that has no path entry of its own leaves selectedPath as "", never null.
                selectedPath = path == null ? "" : path;
                // The left label, right icon and right button take resultSelected, and the other
                // three views take its opposite, so exactly one side looks selected.
                if (labelLeft != null) {
                    labelLeft.setSelected(resultSelected);
                }
                if (iconRight != null) {
                    iconRight.setSelected(resultSelected);
                }
                if (buttonRight != null) {
                    buttonRight.setSelected(resultSelected);
                }
                if (labelRight != null) {
                    labelRight.setSelected(!resultSelected);
                }
                if (iconLeft != null) {
                    iconLeft.setSelected(!resultSelected);
                }
                if (buttonLeft != null) {
                    buttonLeft.setSelected(!resultSelected);
                }
                if (avatarView != null) {
                    Glide.with(avatarView)
                            .load(value)
                            .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                            .into(avatarView);
                }
                return;
            }
        }

        // Only "-1" exists: it is selected whatever the argument is, and the divider is hidden
        // because there is no second side.
        if (Intrinsics.areEqual(this.optionMap != null ? this.optionMap.keySet().contains("-1") : null, Boolean.TRUE)) {
            Map<String, String> optionMap1 = this.optionMap;

            if (Intrinsics.areEqual(optionMap1 != null ? optionMap1.keySet().contains("1") : null, Boolean.FALSE)) {
                selectedKey = "-1";
                Map<String, String> optionMap2 = this.optionMap;

                String value = optionMap2 != null
                        ? optionMap2.get("-1")
                        : null;
                Map<String, String> optionMap3 = this.optionMap;
                String path = optionMap3 != null
                        ? optionMap3.get(value)
                        : null;
                selectedPath = path == null ? "" : path;
                if (divider != null) {
                    divider.setVisibility(View.GONE);
                }
                if (avatarView != null) {
                    Glide.with(avatarView)
                            .load(value)
                            .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                            .into(avatarView);
                }
                return;
            }
        }

        // Only "1" exists: same handling as the "-1"-only case.
        if (Intrinsics.areEqual(this.optionMap != null ? this.optionMap.keySet().contains("1") : null, Boolean.TRUE)) {
            Map<String, String> optionMap1 = this.optionMap;

            if (Intrinsics.areEqual(optionMap1 != null ? optionMap1.keySet().contains("-1") : null, Boolean.FALSE)) {
                selectedKey = "1";
                Map<String, String> optionMap2 = this.optionMap;

                String value = optionMap2 != null
                        ? optionMap2.get("1")
                        : null;
                Map<String, String> optionMap3 = this.optionMap;
                String path = optionMap3 != null
                        ? optionMap3.get(value)
                        : null;
                selectedPath = path == null ? "" : path;
                if (divider != null) {
                    divider.setVisibility(View.GONE);
                }
                if (avatarView != null) {
                    Glide.with(avatarView)
                            .load(value)
                            .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                            .into(avatarView);
                }
            }
        }
    }

    /**
     * Right button: selects key "-1" when both options exist.
     */
    public static final void onRightClick(PreviewFragment this$0, View it) {
        this$0.updateSelection(true);
    }

    /**
     * Left button: selects key "1" when both options exist.
     */
    public static final void onLeftClick(PreviewFragment this$0, View it) {
        this$0.updateSelection(false);
    }

    /**
     * Unlike onRetry, this marks forceSave so the later back prompt receives true.
     */
    public static final void onRightRetry(PreviewFragment this$0, View it) {
        this$0.forceSave = true;
        this$0.showLoading();
        this$0.reportSave();
    }

    public static final void onBackPressedClick(PreviewFragment this$0, View it) {
        HostActivity activity = this$0.host;

        if (activity != null) {
            activity.onBackPressed();
        }
    }

    /**
     * Tracks the save with the current selectedKey and selectedPath before starting the capture,
     * so the report reflects the selection shown at tap time.
     */
    public final void reportSave() {
        ActionTracker.trackAction(
                "fun_preview_page",
                null,
                "save",
                null,
                null,
                null,
                null,
                null,
                selectedKey,
                selectedPath,
                FeatureNames.Companion.getLabel("baby_prediction"),
                null,
                null,
                null,
                null,
                null,
                null,
                129274,
                null
        );
        saveImage();
    }

    /**
     * The first call only points progressView at the "anim" asset folder and the R.raw.t
     * animation; later calls call show() on it.
     */
    public final void showLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }

        if (firstLoad) {
            if (progressView != null) {
                progressView.setImageAssetsFolder("anim");
                progressView.setAnimation(R.raw.t);
            }

            firstLoad = false;
        } else if (progressView != null) {
            progressView.show();
        }
    }

    /**
     * Records the hide time used by showResult's next delay calculation.
     */
    public final void markLoaded() {
        startTime = System.currentTimeMillis();
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }

        if (progressView != null) {
            progressView.hide();
        }
    }

    /**
     * Finishing is posted to cameraView's message queue instead of run at once; if cameraView is
     * null, the host is never finished.
     */
    public static final void finishDelayed(PreviewFragment this$0) {
        ExtConstraintLayout cameraView = this$0.cameraView;
        if (cameraView != null) {
            cameraView.post(() -> finishHost(this$0));
        }
    }

    public static final void finishHost(PreviewFragment this$0) {
        BaseActivity it = this$0.host;

        if (it != null) {
            it.finish();
        }
    }

    /**
     * bitmap1 was captured in saveImage before the post, and bitmap2 is captured now from the same
     * cameraView. Composition runs on a bolts background thread, and onTaskComplete runs on the UI
     * thread.
     */
    public static final void processCrop(PreviewFragment this$0, Bitmap bitmap1) {
        Bitmap bitmap2 = null;
        ExtConstraintLayout cameraView = this$0.cameraView;

        if (cameraView != null) {
            bitmap2 = cameraView.getBitmap();
        }

        Bitmap bitmap = bitmap2;
        Task.callInBackground(
                () -> composeBitmaps(
                        bitmap1,
                        bitmap,
                        this$0
                )
        ).continueWith(
                task -> PreviewFragment.onTaskComplete(
                        this$0,
                        task
                ),
                Task.UI_THREAD_EXECUTOR
        );
    }

    /**
     * Returns an empty list when either bitmap or host is null; handleSaveResult then logs
     * "original_image_fail".
     */
    public static final List composeBitmaps(Bitmap left, Bitmap right, PreviewFragment this$0) {
        if (left == null) {
            return new ArrayList();
        } else if (right == null) {
            return new ArrayList();
        } else {
            HostActivity activity = this$0.host;

            if (activity != null) {
                return PreviewDialogs.INSTANCE.composeWatermark(
                        activity,
                        left,
                        right
                );
            } else {
                return new ArrayList();
            }
        }
    }

    /**
     * The result is dropped when host is null, destroyed or finishing, or when the fragment is no
     * longer added; in those cases markLoaded is not called, so the overlay stays as it was.
     */
    public static final Unit onTaskComplete(PreviewFragment this$0, Task task) {
        Activity activity = this$0.host;

        if (activity == null) {
            return Unit.INSTANCE;
        } else if (!activity.isDestroyed()) {
            if (!activity.isFinishing()) {
                Fragment fragment = this$0;

                if (fragment.isAdded()) {
                    this$0.showResult(
                            activity,
                            (List<String>) task.getResult()
                    );
                }
            }

            return Unit.INSTANCE;
        } else {
            return Unit.INSTANCE;
        }
    }

    /**
     * If loadingView is null, handleSaveResult is never scheduled. Example: markLoaded at 10,000
     * ms and a result at 10,300 ms give a delay of 1,000 - 10,300 + 10,000 = 700 ms.
     */
    public final void showResult(Context context, List<String> result) {
        if (loadingView != null) {
            View view = loadingView;
            Runnable action = () -> handleSaveResult(this, result, context);
            // The delay is one second minus the time since startTime. startTime is set only by
            // markLoaded, so before the first result it is 0. A negative delay makes postDelayed
            // run the action on the next loop pass.
            long minDelay = TimeUnit.SECONDS.toMillis(1);

            // Keeps the result from being handled sooner than one second after the overlay was last hidden.
            view.postDelayed(action, minDelay - System.currentTimeMillis() + startTime);
        }
    }

    /**
     * Hides the overlay first, then treats only a two-entry list with a live host as success,
     * passing entry 1 and entry 0 to the watermark dialog together with the current selectedPath.
     */
    public static final void handleSaveResult(PreviewFragment this$0, List<String> result, Context it) {
        this$0.markLoaded();

        if (result != null && result.size() == 2 && this$0.host != null) {
            EventLogger.logResult(
                    "fun_preview_page",
                    "save_success",
                    "save",
                    null,
                    0,
                    FeatureNames.Companion.getLabel("baby_prediction"),
                    ""
            );
            SavedImageInfo canvas = new SavedImageInfo();
            canvas.title = FeatureNames.Companion.getLabel("baby_prediction");
            canvas.type = "fun";
            canvas.path = this$0.selectedPath;
            canvas.mode = "baby_prediction";
            canvas.count = 1;
            WatermarkDialog.showWatermark(it, result.get(1), result.get(0), canvas, null, 1, 1, 0, 128, null);
        } else {
            // Any other list with more than one entry (more than two entries, or a host that is
            // now null) logs "watermark_fail"; null, empty and one-entry results log
            // "original_image_fail".
            String result2 = ((result != null && result.size() > 1) ? "watermark_fail" : "original_image_fail");
            EventLogger.logResult(
                    "fun_preview_page",
                    "save_fail",
                    "save",
                    null,
                    0,
                    FeatureNames.Companion.getLabel("baby_prediction"),
                    result2
            );
        }
    }

    /**
     * Captures the first bitmap now and defers the second capture to processCrop through
     * captureView's queue; if captureView is null, nothing further runs and the overlay stays
     * visible.
     */
    public final void saveImage() {
        Bitmap bitmap1 = null;
        ExtConstraintLayout cameraView1 = this.cameraView;

        if (cameraView1 != null) {
            bitmap1 = cameraView1.getBitmap();
        }

        Bitmap bitmap = bitmap1;

        if (captureView != null) {
            captureView.post(() -> processCrop(
                    this,
                    bitmap
            ));
        }
    }

    /**
     * Same prompt and callbacks as onBack, without logging the back click.
     */
    public final boolean handleBack() {
        PreviewDialogs ads = PreviewDialogs.INSTANCE;
        HostActivity host = this.host;
        FragmentManager child = getChildFragmentManager();
        return ads.showPrompt(
                host,
                child,
                isNoAds,
                forceSave,
                () -> finishDelayed(this),
                v -> onRetry(this, v)
        );
    }

    /**
     * Repeats the save flow used by onRightRetry but keeps forceSave as it is.
     */
    public static final void onRetry(PreviewFragment this$0, View view) {
        this$0.showLoading();
        this$0.reportSave();
    }
}
