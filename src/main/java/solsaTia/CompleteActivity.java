/*
 * Shows the result page after an image is saved: it displays the saved picture through a list
 * adapter, offers share, zoom and a feed of templates, and routes to other screens. onCreate reads
 * the intent extras, creates a CompletePresenterImpl, builds the views and adapter, then asks the
 * presenter to load the page. The presenter answers through view callbacks such as showTemplates,
 * onLoadResult and onFeedLoaded, which update the adapter and the error frame. The fields
 * imagePath, cachePath, statistic, pageController and presenter are shared state that every
 * handler reads. onDestroy detaches the adapter and unregisters the event bus.
 */
package solsaTia;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.os.BundleKt;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.filter.camera.lite.R;

import java.util.List;

import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.core.module.data.model.Statistic;
import app.core.module.data.watermark.WaterMarkHelper;
import app.ui.base.BaseActivity;
import app.camera.module.base.PagedTemplateList;
import app.camera.module.base.LoadState;
import app.camera.module.ui.complete.adapter.CompleteAdapter;
import app.camera.module.ui.complete.adapter.CompleteItemListener;
import app.camera.module.ui.complete.dialog.ZoomDialog;
import app.camera.module.ui.complete.dialog.WatermarkDialog;
import app.camera.module.ui.complete.presenter.CompletePresenter;
import app.camera.module.ui.complete.presenter.impl.CompletePresenterImpl;
import app.camera.module.ui.complete.view.CompleteView;
import app.config.FeatureConfig;
import app.camera.module.ui.router.PageRouter;
import app.camera.module.ui.share.ShareHelper;
import app.camera.module.ui.template.model.TemplateItem;
import core.ui.common.component.event.EventTracker;
import app.common.lib.module.helper.ClickGuard;
import app.camera.module.ui.util.AppEventBus;
import app.camera.module.ui.util.SelectPhotoConfig;
import app.common.base.ui.ToastUtils;

/**
 * 图片保存完成后的结果页面
 */
public final class CompleteActivity extends BaseActivity implements CompleteView, CompleteItemListener, AppEventBus.Subscriber {

    /**
     * Both paths stay non-null: readIntentExtras stores an empty string when the extra is absent.
     * shareImage picks one of them, and showTemplates compares them.
     */
    public String imagePath = "";
    public String cachePath = "";

    /**
     * May be null when the intent carries no statistic. Every tracker call therefore null-checks
     * it and passes null for pageId, sourceId, templateId and featureType.
     */
    public Statistic statistic;

    /**
     * Holds the same CompletePresenterImpl instance given to bindPresenter, so handlers can call
     * it directly. It is null before onCreate, so every caller checks it first.
     */
    public CompletePresenter pageController;

    /**
     * Despite its name this holds the CompleteAdapter created in initViews. It is also used
     * through its PagedTemplateList type to set load states and bind templates.
     */
    public CompleteAdapter presenter;

    @Override
    public int getLayoutResId() {
        return com.talleno.cameraaccts.R.layout.ab;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration comes before the page load starts, so an event with code 6 can reload the
        // page from this point on; onDestroy undoes it.
        AppEventBus.register(this);
        // The extras must be read before setupPresenter, because loadPage receives imagePath,
        // cachePath and statistic.
        readIntentExtras();
        CompletePresenterImpl presenter = new CompletePresenterImpl();
        bindPresenter(presenter);
        pageController = presenter;
        // initViews runs before setupPresenter so the adapter already exists when presenter
        // callbacks arrive. Without it, the null checks in showTemplates and onLoadResult would
        // silently drop the results.
        initViews();
        setupPresenter();

        // Logged once for each creation of the activity; a missing statistic sends nulls in its
        // slots.
        EventTracker.trackShow(
                "saved_page",
                statistic != null ? statistic.pageId : null,
                statistic != null ? statistic.sourceId : null,
                null,
                statistic != null ? statistic.templateId : null,
                null,
                null,
                null,
                statistic != null ? statistic.featureType : null,
                null,
                null,
                1768,
                null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppEventBus.unregister(this);
        // Clearing the attached view and both callbacks drops the lambdas that capture this
        // activity, so the adapter no longer refers to the destroyed page.
        CompleteAdapter presenter = this.presenter;
        if (presenter != null) {
            presenter.attachView(null);
            presenter.setOnRetry(null);
            presenter.setOnCancel(null);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AppEventBus.Event<?> event) {
        // A null event or a null code is ignored. Only code 6 acts: it re-sends cachePath to the
        // adapter and reloads the page, the same steps onSharePath takes when the feature is not
        // blocked.
        Integer code = event != null ? event.getCode() : null;
        if (code != null && code.intValue() == 6) {
            CompleteAdapter presenter = this.presenter;
            if (presenter != null) {
                presenter.setCachePath(cachePath);
            }
            CompletePresenter controller = this.pageController;
            if (controller != null) {
                controller.reloadPage();
            }
        }
    }

    @Override
    public void shareImage(String path) {
        // When ClickGuard.allow() returns false, the tap is dropped before anything is logged or
        // shared.
        if (!ClickGuard.allow()) {
            return;
        }
        EventTracker.trackClick(
                "saved_page",
                statistic != null ? statistic.pageId : null,
                "share",
                statistic != null ? statistic.sourceId : null,
                null,
                null,
                null,
                statistic != null ? statistic.templateId : null,
                null,
                "free",
                null,
                "more",
                null,
                null,
                null,
                null,
                null,
                128304,
                null);
        CompleteAdapter presenter = this.presenter;
        // The path argument is not used. The shared file is cachePath only when the adapter exists
        // and isLoaded() is true; a null adapter compares null with TRUE, which is false, so
        // imagePath is shared.
        ShareHelper.startShare(
                this,
                null,
                null,
                null,
                Intrinsics.areEqual(presenter != null ? Boolean.valueOf(presenter.isLoaded()) : null, Boolean.TRUE)
                        ? CollectionsKt.listOf(cachePath)
                        : CollectionsKt.listOf(imagePath),
                false);
    }

    @Override
    public void onSharePath(String path) {
        if (!ClickGuard.allow()) {
            return;
        }
        EventTracker.trackClick(
                "saved_page",
                statistic != null ? statistic.pageId : null,
                "share",
                statistic != null ? statistic.sourceId : null,
                null,
                null,
                null,
                statistic != null ? statistic.templateId : null,
                null,
                "free",
                null,
                "more",
                null,
                null,
                null,
                null,
                null,
                128304,
                null);
        // When the feature is not blocked, this refreshes the preview and reloads the page.
        // Otherwise it asks the user through WatermarkDialog.
        if (FeatureConfig.isNotBlocked()) {
            CompleteAdapter presenter = this.presenter;
            if (presenter != null) {
                presenter.setCachePath(cachePath);
            }
            CompletePresenter controller = this.pageController;
            if (controller != null) {
                controller.reloadPage();
            }
        } else {
            WatermarkDialog dialog = new WatermarkDialog();
            // Positive shares with the watermark through the presenter. Negative hands the pageId,
            // or null without a statistic, to WaterMarkHelper.removeWaterMark.
            dialog.setOnPositive(() -> {
                CompletePresenter controller = pageController;
                if (controller != null) {
                    controller.shareWithWatermark();
                }
                return Unit.INSTANCE;
            });
            dialog.setOnNegative(() -> {
                Statistic currentStatistic = statistic;
                WaterMarkHelper.removeWaterMark(this, currentStatistic != null ? currentStatistic.pageId : null);
                return Unit.INSTANCE;
            });
            dialog.show(getSupportFragmentManager(), "removeWaterMark");
        }
    }

    public final void setupPresenter() {
        CompletePresenter presenter = pageController;
        if (presenter != null) {
            // loadPage first hands over the paths and statistic, then refresh starts the load; the
            // two calls stay in this order.
            presenter.loadPage(imagePath, cachePath, statistic);
            presenter.refresh();
        }
    }

    @Override
    public void onAgain() {
        if (!ClickGuard.allow()) {
            return;
        }
        EventTracker.trackClick(
                "saved_page",
                statistic != null ? statistic.pageId : null,
                "again",
                statistic != null ? statistic.sourceId : null,
                null,
                null,
                null,
                statistic != null ? statistic.templateId : null,
                null,
                "free",
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                130352,
                null);
        CompletePresenter presenter = this.pageController;
        if (presenter != null) {
            // The "again" tap only logs and asks the presenter to retry; no navigation happens
            // here.
            presenter.retry();
        }
    }

    @Override
    public void onFeedLoaded(Boolean success, String message) {
        // Results can arrive after the page starts finishing, so stale callbacks are ignored
        // before any view lookup.
        if (!isAlive()) {
            return;
        }
        FrameLayout ivErrorLoading = (FrameLayout) findViewById(R.id.iv_error_loading);
        if (ivErrorLoading != null) {
            // The error frame shows for FALSE and also for null; only TRUE hides it.
            ivErrorLoading.setVisibility(!Intrinsics.areEqual(success, Boolean.TRUE) ? View.VISIBLE : View.GONE);
        }
        // A non-blank message takes priority and shows the fixed string resource, not the message
        // text. FALSE with a blank message shows the other resource. TRUE, or null with a blank
        // message, scrolls the feed to the top, e.g. success=null and message="" leaves the error
        // frame visible and scrolls to position 0.
        if (message != null && !StringsKt.isBlank(message)) {
            ToastUtils.show(this, getString(com.talleno.cameraaccts.R.string.a1p));
        } else if (Intrinsics.areEqual(success, Boolean.FALSE)) {
            ToastUtils.show(this, getString(com.talleno.cameraaccts.R.string.o6));
        } else {
            RecyclerView rvTemplateFeed = (RecyclerView) findViewById(R.id.rv_template_feed);
            if (rvTemplateFeed != null) {
                rvTemplateFeed.scrollToPosition(0);
            }
        }
    }

    @Override
    public void onLoadResult(Boolean success, String message) {
        if (!isAlive()) {
            return;
        }
        FrameLayout ivErrorLoading = (FrameLayout) findViewById(R.id.iv_error_loading);
        if (ivErrorLoading != null) {
            // Unlike onFeedLoaded, this always hides the error frame first, whatever the outcome.
            ivErrorLoading.setVisibility(View.GONE);
        }
        // For a null outcome, " " counts as blank and does nothing, while "timeout" sets NET_ERROR
        // and toasts that text.
        if (success == null) {
            boolean messageIsEffectivelyEmpty = message == null || StringsKt.isBlank(message);
            // the network error state is only shown when there is an error message
            if (!messageIsEffectivelyEmpty) {
                // The adapter is set here through its PagedTemplateList view, which compiles only
                // because CompleteAdapter is assignable to PagedTemplateList.
                PagedTemplateList presenter = this.presenter;
                if (presenter != null) {
                    presenter.setState(LoadState.NET_ERROR);
                }
                if (!(message == null || message.length() == 0)) {
                    ToastUtils.show(this, message);
                }
            }
        } else {
            // TRUE marks the list COMPLETE and returns. FALSE marks it NO_DATA. Both need the
            // adapter to exist.
            if (Intrinsics.areEqual(success, Boolean.TRUE)) {
                PagedTemplateList presenter = this.presenter;
                if (presenter != null) {
                    presenter.setState(LoadState.COMPLETE);
                }
                return;
            }
            if (Intrinsics.areEqual(success, Boolean.FALSE)) {
                PagedTemplateList presenter = this.presenter;
                if (presenter != null) {
                    presenter.setState(LoadState.NO_DATA);
                }
            }
        }
    }

    @Override
    public void refreshPreview() {
        // Only re-sends cachePath so the adapter redraws the preview; unlike event code 6 it does
        // not reload the page.
        CompleteAdapter presenter = this.presenter;
        if (presenter != null) {
            presenter.setCachePath(cachePath);
        }
    }

    public final void readIntentExtras() {
        // Missing string extras become "", which keeps imagePath and cachePath non-null for the
        // rest of the class.
        String stringExtra = getIntent().getStringExtra("image_path");
        if (stringExtra == null) {
            stringExtra = "";
        }
        this.imagePath = stringExtra;
        String stringExtra2 = getIntent().getStringExtra("no_market_original_bitmap_cache_file_path");
        if (stringExtra2 == null) {
            stringExtra2 = "";
        }
        this.cachePath = stringExtra2;
        // The statistic is null when the extra is absent.
        this.statistic = (Statistic) getIntent().getSerializableExtra("extra_statistic");
        getIntent().getStringExtra("puzzle_type");
        getIntent().getIntExtra("picture_count", 0);
        Intent intent = getIntent();
        if (intent != null) {
            intent.getIntExtra("extra_arg1", 0);
        }
        Intent intent2 = getIntent();
        if (intent2 != null) {
            intent2.getIntExtra("extra_arg2", 0);
        }
    }

    public final void initViews() {
        // Each click listener is attached only if the view exists in the inflated layout.
        ImageView ivCompleteBack = (ImageView) findViewById(R.id.iv_complete_back);
        if (ivCompleteBack != null) {
            ivCompleteBack.setOnClickListener(v -> {
                onBackClick(this, v);
            });
        }
        ImageView ivCompleteMenu = (ImageView) findViewById(R.id.iv_complete_menu);
        if (ivCompleteMenu != null) {
            ivCompleteMenu.setOnClickListener(v -> {
                onMenuClick(this, v);
            });
        }
        ImageView ivCompleteShare = (ImageView) findViewById(R.id.iv_complete_share);
        if (ivCompleteShare != null) {
            ivCompleteShare.setOnClickListener(v -> {
                onShareClick(this, v);
            });
        }

        // The adapter's retry callback loads more items and its cancel callback refreshes. Both
        // read pageController when they fire, not when they are created.
        CompleteAdapter presenter = new CompleteAdapter();
        presenter.attachView(this);
        presenter.setOnRetry(() -> {
            CompletePresenter controller = pageController;
            if (controller != null) {
                controller.loadMore();
            }
            return Unit.INSTANCE;
        });
        presenter.setOnCancel(() -> {
            CompletePresenter controller = pageController;
            if (controller != null) {
                controller.refresh();
            }
            return Unit.INSTANCE;
        });
        // The field is assigned before setAdapter so that adapter callbacks made during binding
        // already see it.
        this.presenter = presenter;

        RecyclerView rvCompleteContent = (RecyclerView) findViewById(R.id.rv_complete_content);
        if (rvCompleteContent != null) {
            rvCompleteContent.setAdapter(this.presenter);
        }
    }

    /**
     * Static handlers take the activity as their first argument. The back handler has no
     * ClickGuard check, so every tap is logged before onBackPressed.
     */
    public static void onBackClick(CompleteActivity this$0, View view) {
        EventTracker.trackClick(
                "saved_page",
                this$0.statistic != null ? this$0.statistic.pageId : null,
                "back",
                this$0.statistic != null ? this$0.statistic.sourceId : null,
                null,
                null,
                null,
                this$0.statistic != null ? this$0.statistic.templateId : null,
                null,
                "free",
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                130352,
                null);
        this$0.onBackPressed();
    }

    public static void onShareClick(CompleteActivity this$0, View view) {
        // An empty path is passed because shareImage chooses the file from the adapter state.
        this$0.shareImage("");
    }

    public static void onMenuClick(CompleteActivity this$0, View view) {
        if (!ClickGuard.allow()) {
            return;
        }
        EventTracker.trackClick(
                "saved_page",
                this$0.statistic != null ? this$0.statistic.pageId : null,
                "done",
                this$0.statistic != null ? this$0.statistic.sourceId : null,
                null,
                null,
                null,
                this$0.statistic != null ? this$0.statistic.templateId : null,
                null,
                "free",
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                130352,
                null);
        CompletePresenter presenter = this$0.pageController;
        if (presenter != null) {
            presenter.showMenu();
        }
    }

    @Override
    public void onTemplateClick(String id) {
        if (!ClickGuard.allow()) {
            return;
        }
        // Unlike the other clicks, the tapped template id fills the template slot instead of
        // statistic.templateId.
        EventTracker.trackClick(
                "saved_page",
                statistic != null ? statistic.pageId : null,
                "template",
                statistic != null ? statistic.sourceId : null,
                null,
                null,
                null,
                id,
                null,
                "free",
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                130352,
                null);
        CompletePresenter presenter = this.pageController;
        if (presenter != null) {
            presenter.selectTemplate(id);
        }
    }

    @Override
    public void showProgress() {
        // The progress bar is looked up on every call; if the layout lacks it, showing and hiding
        // do nothing.
        CircleProgressBar circleCoProgress = (CircleProgressBar) findViewById(R.id.circle_co_progress_bar);
        if (circleCoProgress != null) {
            circleCoProgress.showProgressBar();
        }
    }

    @Override
    public void hideProgress() {
        CircleProgressBar circleCoProgress = (CircleProgressBar) findViewById(R.id.circle_co_progress_bar);
        if (circleCoProgress != null) {
            circleCoProgress.hideProgressBar();
        }
    }

    @Override
    public void showToast() {
        if (!isAlive()) {
            return;
        }
        // Guarded by isAlive like hideToast, whereas showError and showErrorView change the error
        // frame without that check.
        TextView tvToast = (TextView) findViewById(R.id.tv_toast);
        if (tvToast != null) {
            tvToast.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showTemplates(List<TemplateItem> list, boolean push) {
        if (!isAlive()) {
            return;
        }
        CompleteAdapter presenter = this.presenter;
        if (presenter != null) {
            // setPaths gets true when the two paths are equal, e.g. both "" when neither extra was
            // supplied.
            presenter.setPaths(Intrinsics.areEqual(imagePath, cachePath));
        }
        PagedTemplateList presenter2 = this.presenter;
        if (presenter2 != null) {
            // Templates are bound through the PagedTemplateList type of the adapter, with push
            // passed through unchanged.
            presenter2.bindTemplates(list, push);
        }
    }

    @Override
    public void showError(String message) {
        // The message is not shown; only the error frame becomes visible.
        FrameLayout ivErrorLoading = (FrameLayout) findViewById(R.id.iv_error_loading);
        if (ivErrorLoading != null) {
            ivErrorLoading.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideToast() {
        if (!isAlive()) {
            return;
        }
        TextView tvToast = (TextView) findViewById(R.id.tv_toast);
        if (tvToast != null) {
            tvToast.setVisibility(View.GONE);
        }
    }

    @Override
    public void showErrorView() {
        FrameLayout ivErrorLoading = (FrameLayout) findViewById(R.id.iv_error_loading);
        if (ivErrorLoading != null) {
            ivErrorLoading.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void openFunction(String functionType) {
        // The function type is inserted unencoded into the route query, and this page finishes
        // once the route is opened.
        PageRouter.Companion.openUrl(
                this,
                "xapplink://photoapp.example/function_play?function=" + functionType + "&type=camera",
                "saved_page",
                "saved_page");
        finish();
    }

    @Override
    public void openCamera() {
        // FeatureConfig.isOptionAlpha() chooses between the two camera routes; the page then
        // finishes.
        PageRouter.Companion.openUrl(
                this,
                FeatureConfig.isOptionAlpha()
                        ? "xapplink://photoapp.example/takephoto"
                        : "xapplink://photoapp.example/takephoto_v2",
                "saved_page",
                "saved_page");
        finish();
    }

    @Override
    public void openGallery() {
        // The destination parameter comes from SelectPhotoConfig at the time of the call.
        PageRouter.Companion.openUrl(
                this,
                Intrinsics.stringPlus(
                        "xapplink://photoapp.example/select_photo?EnableCameraIcon=true&EDIT_MODE=1&toWhere=",
                        SelectPhotoConfig.INSTANCE.getToWhere()),
                "saved_page",
                "saved_page");
        finish();
    }

    @Override
    public void openMakeHeader(boolean z) {
        // The flag is sent as "1" for true and "0" for false.
        PageRouter.Companion.openUrl(
                this,
                Intrinsics.stringPlus(
                        "xapplink://photoapp.example/select_photo?EnableCameraIcon=true&EDIT_MODE=21&isMakeHeader=",
                        z ? "1" : "0"),
                "saved_page",
                "saved_page");
        finish();
    }

    @Override
    public void openCollage() {
        PageRouter.Companion.openUrl(this, "xapplink://photoapp.example/collage", "saved_page", "saved_page");
        finish();
    }

    public final boolean isAlive() {
        // Every callback that touches views after an asynchronous result uses this as its guard.
        return !isFinishing() && !isDestroyed();
    }

    @Override
    public void showZoomDialog(String path) {
        if (!ClickGuard.allow()) {
            return;
        }
        // Logged only after ClickGuard allows the tap, like the other tracked clicks.
        EventTracker.trackClick(
                "saved_page",
                statistic != null ? statistic.pageId : null,
                "zoom",
                statistic != null ? statistic.sourceId : null,
                null,
                null,
                null,
                statistic != null ? statistic.templateId : null,
                null,
                "free",
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                130352,
                null);
        ZoomDialog dialog = new ZoomDialog();
        // The path goes to the dialog under the key "image_path", the same key this activity reads
        // from its own intent.
        dialog.setArguments(BundleKt.bundleOf(TuplesKt.to("image_path", path)));
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        dialog.show(supportFragmentManager, ZoomDialog.class.getName());
    }

    @Override
    public void exitPage() {
        // The custom transition is applied only when this activity is not the task root, before
        // home is opened and the page finishes.
        if (!isTaskRoot()) {
            overridePendingTransition(com.talleno.cameraaccts.R.anim.o, com.talleno.cameraaccts.R.anim.p);
        }
        PageRouter.Companion.openHome(this, false);
        finish();
    }

    @Override
    public void onItemChanged(int index) {
    }
}
