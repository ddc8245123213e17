/*
 * Abstract fragment base that turns an image into a blurred watermark in the background and hands
 * it to subclasses on the UI thread, while also running a banner ad, a reward ad and loading
 * dialogs. Nearly every method reads the host activity captured in onAttach and returns early when
 * it is null. The flow is readArguments, then initConfig to derive the ad settings from extraType,
 * then startWatermarkTask, which runs loadWatermarkBitmap off the main thread and
 * onWatermarkTaskComplete on the UI thread. onRelease tears down the banner, the dialog and any
 * queued handler work.
 */
package ads.watermark.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import bolts.Task;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;

import app.core.common.cache.ImageCache;
import app.core.common.data.image.model.BitmapDecoder;
import app.core.common.data.image.model.CachedImage;
import app.lib.common.ad.effect.util.BlurUtils;
import app.lib.common.ad.helper.EffectAdPlacements;
import app.lib.common.ad.helper.CartoonFilter;
import app.lib.common.ad.loader.AdLoadingDialog;
import app.lib.common.ad.loader.BannerAd;
import app.lib.common.ad.loader.RewardAdLoader;
import app.lib.common.ad.loader.size.AdSizes;
import app.ui.base.BaseFragment;
import app.lib.common.image.util.BitmapUtils;
import app.view.cache.fade.ScreenSizes;

import kotlin.Unit;

import sdk.ads.common.core.loader.AdLoadError;

import solsaTia.FeatureTypes;
import solsaTia.HostActivity;

public abstract class AdWatermarkFragment extends BaseFragment {

    public String formSource;
    public String placementId = "PICKU2_GROW_OLD_Reward_VC8";
    public String watermarkKey;
    public boolean extraFlag1;
    public boolean extraFlag2;
    public String extraId = "";
    public String imagePath = "";
    public String extraType;
    public boolean extraFlag3;
    public boolean hasCategory;
    public boolean exchangeGender;
    public int faceCount = 1;
    public boolean adReady;
    public long lastLoadTime;
    public String extraValue;

    public int sourceType;
    public long startTime;
    public int resultCode;

    public BannerAd adView;
    public int adType;
    public Bitmap watermarkBitmap;
    public Bitmap processedBitmap;
    public RewardAdLoader adManager;
    public HostActivity activity;
    public AdLoadingDialog loadingDialog;
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    public AtomicBoolean cancelled = new AtomicBoolean(false);

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any other context leaves activity null, which makes canUpdateUi false and turns the
        // activity-dependent methods into no-ops.
        activity = context instanceof HostActivity ? (HostActivity) context : null;
    }

    public abstract void onWatermarkDone();

    public abstract void applyWatermark(Bitmap watermark);

    public abstract void onAdClicked();

    public abstract void onAdShown();

    public abstract void onAdDismissed();

    public abstract void onAdFailed();

    public void readArguments() {
        Bundle args = getArguments();
        // With no arguments bundle, every field keeps its initializer, for example faceCount 1 and
        // imagePath "".
        if (args == null) return;

        formSource = args.getString("form_source");
        watermarkKey = args.getString("key_str");
        extraType = args.getString("extra_type");
        extraFlag1 = args.getBoolean("extra_arg1", false);
        extraFlag2 = args.getBoolean("extra_arg2", false);
        extraId = args.getString("extra_id", "");
        imagePath = args.getString("image_path", "");
        extraFlag3 = args.getBoolean("extra_arg3", false);
        hasCategory = args.getBoolean("hasCate", false);
        exchangeGender = args.getBoolean("exchange_gender", false);
        // Only the multi-face type reads face_count; a missing key there yields 0 rather than 1,
        // while every other type gets 1.
        faceCount = "multi_face_fusion".equals(extraType)
                ? args.getInt("face_count")
                : 1;
    }

    public final void showProgress(int msgRes) {
        // Checks both the UI state and the activity, so nothing is shown into a finishing,
        // destroyed or detached screen.
        if (!canUpdateUi()) return;
        HostActivity act = activity;
        if (act == null) return;
        AdLoadingDialog.showLoading(act, msgRes);
    }

    public final void startWatermarkTask() {
        HostActivity act = activity;
        if (act == null) return;

        // The activity is captured once here, so both the background load and the UI continuation
        // use the same instance even if the field changes meanwhile.
        Task.callInBackground(() -> loadWatermarkBitmap(this, act))
                .continueWith(
                        task -> onWatermarkTaskComplete(this, act, task),
                        Task.UI_THREAD_EXECUTOR
                );
    }

    public static final Unit onWatermarkTaskComplete(
            AdWatermarkFragment self,
            HostActivity act,
            Task<Boolean> task
    ) {
        // A result that arrives after detach, or while the activity is finishing, is dropped with
        // no callbacks.
        if (self.canUpdateUi()) {
            // True only when loadWatermarkBitmap produced both bitmaps; any exception there
            // already became false.
            if (task.getResult()) {
                Bitmap b = self.processedBitmap;
                if (b != null) self.applyWatermark(b);
                self.onWatermarkDone();
            } else {
                // Marks the failure in resultCode before leaving the screen through the activity's
                // back handling.
                self.resultCode = -1;
                act.onBackPressed();
            }
        }
        return Unit.INSTANCE;
    }

    public static final Boolean loadWatermarkBitmap(AdWatermarkFragment self, HostActivity act) {
        try {
            // This branch loads imagePath at its original size with a blocking Glide get, which is
            // why the loader must run off the main thread, then passes the result through
            // CartoonFilter.
            if (self.extraFlag3) {
                Bitmap temp = Glide.with(self)
                        .asBitmap()
                        .load(self.imagePath)
                        .submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                        .get();

                self.watermarkBitmap = CartoonFilter.INSTANCE.apply(temp);
            } else {
                // Cache lookup by watermarkKey; a null future or null entry leaves data and
                // options null, so neither branch below runs and watermarkBitmap keeps its earlier
                // value.
                Future<CachedImage> future = ImageCache.getInstance().loadBitmap(self.watermarkKey);
                CachedImage e = future == null ? null : future.get();

                byte[] data = e == null ? null : e.toBytes();
                BitmapDecoder options = e == null ? null : e.getOptions();

                // Prefer the cached image's own decoder; otherwise decode the raw bytes at screen size
                if (Boolean.TRUE.equals(options != null ? options.isEnabled() : null)) {
                    self.watermarkBitmap = options.decode(data);
                } else if (data != null) {
                    self.watermarkBitmap = BitmapUtils.decode(
                            data,
                            ScreenSizes.getWidth(act),
                            ScreenSizes.getHeight(act),
                            true
                    );
                }
            }

            // The blur uses radius 25 on whichever bitmap was loaded. An exception from any step,
            // including an interrupted or failed future get, falls to the catch and returns false.
            self.processedBitmap = BlurUtils.blur(act, self.watermarkBitmap, 25);
            return self.watermarkBitmap != null && self.processedBitmap != null;
        } catch (Exception ignored) {
            return false;
        }
    }

    public final boolean canUpdateUi() {
        // Requires a live activity (not finishing or destroyed) and an attached fragment.
        return !isActivityGone() && isAttached();
    }

    public final boolean isActivityGone() {
        Activity act = activity;
        if (act == null) return true;
        return act.isFinishing() || act.isDestroyed();
    }

    public final void showAdBanner(FrameLayout container) {
        if (!canUpdateUi()) return;
        HostActivity act = activity;
        if (act == null) return;

        // The banner is built once, with its size looked up from adType, so initConfig should run
        // first. Later calls only make the given container visible; they do not move the existing
        // banner into a new container.
        if (adView == null) {
            adView = new BannerAd(
                    act,
                    adType,
                    AdSizes.getAdSize(adType),
                    BannerAd.Size.LARGE,
                    container
            );
            // adReady flips to true only when the banner reports it has finished.
            adView.setOnFinished(() -> adReady = true);
        }

        container.setVisibility(View.VISIBLE);
    }

    public final void loadAd() {
        HostActivity act = activity;
        if (act == null) return;

        // The reward loader is created on first use and reused on later calls.
        RewardAdLoader ad = adManager != null ? adManager : new RewardAdLoader();
        adManager = ad;

        // Each ad event is forwarded to the matching abstract hook; the error detail from a failed
        // load is not passed on.
        ad.show(act, new RewardAdLoader.AdListener() {
            @Override
            public void onAdImpression() {
                AdWatermarkFragment.this.onAdShown();
            }

            @Override
            public void onAdClicked() {
                AdWatermarkFragment.this.onAdClicked();
            }

            @Override
            public void onAdDismissed() {
                AdWatermarkFragment.this.onAdDismissed();
            }

            @Override
            public void onAdFailed(AdLoadError error) {
                AdWatermarkFragment.this.onAdFailed();
            }
        });

        ad.setPlacementId(placementId);
    }

    public final void initConfig() {
        // Replaces the default placement, so calling this before readArguments fills extraType
        // would look up the placement for a null type.
        placementId = EffectAdPlacements.INSTANCE.getPlacementId(extraType, false);
        adType = FeatureTypes.Companion.getAdType(extraType);
        sourceType = FeatureTypes.Companion.getSourceType(extraType);
    }

    @Override
    public void onRelease() {
        super.onRelease();

        // Each teardown call is guarded because the banner and dialog exist only if they were
        // shown.
        if (adView != null) adView.cancel();
        if (loadingDialog != null) loadingDialog.cancel(null);

        loadingDialog = null;
        // Clears every callback and message queued on the main handler so none runs after release.
        mainHandler.removeCallbacksAndMessages(null);
        // Resets the cancel flag to false for the next use.
        cancelled.set(false);
    }

    public final List<String> buildWatermarkList(Bitmap origin, Bitmap waterMark) {
        HostActivity act = activity;
        // Without an activity the result is an empty list instead of the saved watermark entries.
        return act == null
                ? new ArrayList<>()
                : WatermarkSaver.INSTANCE.buildWatermarks(act, origin, waterMark);
    }

    public final void showEffectDialog(int style) {
        HostActivity act = activity;
        if (act == null) return;

        // The dialog is created lazily and reused across calls until onRelease clears it.
        AdLoadingDialog loader = loadingDialog != null ? loadingDialog : new AdLoadingDialog();
        loadingDialog = loader;
        if (loader != null) {
            loader.show(act, style, false);
        }
    }

    public final String getExtraTypeOrDefault(String def) {
        // Example: a null extraType with def "x" returns "x"; otherwise the argument value is
        // returned unchanged.
        return extraType != null ? extraType : def;
    }
}
