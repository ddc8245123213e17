/*
 * Hosts the splash fragment and, once that fragment's view model posts a result, sends the user on
 * and finishes. The startedByForeground flag is read first from saved state and then from the
 * launch intent, and is written back through the saved-state registry so it survives recreation.
 * If the flag is set, the result only closes the screen; otherwise the attribution type is
 * determined and tracked, and either the home screen or the camera screen is started. onStart
 * attaches the result observer at most once, and launch intents that carry a shortcut tag also
 * schedule a notch-screen check.
 */
package solsaTia;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.os.BundleKt;
import androidx.fragment.app.FragmentContainerView;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.filter.camera.common.pref.CommonSharedPrefs;
import com.gyf.immersionbar.NotchUtils;
import com.talleno.cameraaccts.R;

import app.core.common.util.settings.CameraSettings;
import app.core.common.util.permission.PermissionHelper;
import app.core.common.util.shortcut.ShortcutUtil;
import app.ui.base.BaseActivity;
import app.ui.bar.BarHideMode;
import app.ui.bar.StatusBarHelper;
import app.feature.main.page.splash.SplashViewModel;

import startup.splash.AttributionTracker;
import startup.splash.AttributionPolicy;
import startup.splash.SplashFragment;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import cartoon.task.HomeLauncher;

/**
 *闪屏页
 */
public final class SplashActivity extends BaseActivity {

    /**
     * Shared instance used by onCreate to read the foreground flag and by callers to start this
     * screen.
     */
    public static final SplashLauncher launcher = new SplashLauncher(null);



    /**
     * Passed to the permission request in the UNNATURAL route.
     */
    public final int requestCode = 107;

    /**
     * Created on first need in onCreate or onNewIntent and reused after that; onStart scopes the
     * view model to this instance, so a new fragment would mean a new view model.
     */
    public SplashFragment splashFragment;

    /**
     * When true, the attribution result ends the screen without routing anywhere.
     */
    public boolean startedByForeground;

    /**
     * 处理归因得到结果后的逻辑
     */
    public static final void handleAttribution(SplashActivity this$0, Boolean yes) {
        // The emitted Boolean is never read, so any emission triggers routing.
        if (this$0.startedByForeground) {
            this$0.finish();
        } else {
            AttributionPolicy.AttributionType type = AttributionPolicy.instance.determine(this$0);
            // Routing requires that attribution can already be determined when the result arrives;
            // a null type throws instead of guessing a route.
            if (type == null)
                throw new IllegalStateException("User attribution yet to be determined.");
            AttributionTracker.instance.track(type);
            switch (type) {
                case NATURAL: {
                    HomeLauncher.launch(HomeLauncher.instance, this$0, null, 2, null);
                    break;
                }
                case UNNATURAL:
                    // Permissions are requested only when "first_in" in the "new_user" prefs is
                    // false; a missing value defaults to true, so a first run skips the request,
                    // but the camera screen opens either way.
                    if (!CommonSharedPrefs.getBoolean("new_user", this$0, "first_in", true))
                        PermissionHelper.requestPermissions(this$0, this$0.requestCode);
                    this$0.startActivity(new Intent(this$0, CameraActivity.class));
                    break;
                // Any other type starts nothing, but the screen still finishes below.
                default:
                    break;
            }
            this$0.finish();
        }
    }

    /**
     * Runs from a post() on the container, so it executes after the current work on the main
     * thread, and it stores the notch result in CameraSettings.
     */
    public static final void checkNotchScreen(SplashActivity this$0) {
        FragmentContainerView container = this$0.findViewById(com.filter.camera.lite.R.id.fragment_container);
        CameraSettings.instance.setHasNotch(NotchUtils.hasNotchScreen(container));
    }

    /**
     * Called by the saved-state registry when state is saved; it writes the flag under the same
     * key that onCreate reads back.
     */
    public static final Bundle saveState(SplashActivity this$0) {
        return BundleKt.bundleOf(new Pair[]{
                TuplesKt.to("STARTED_BY_ENTER_FOREGROUND", this$0.startedByForeground)
        });
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The key must match the provider registered below; on a fresh start nothing is restored,
        // so the result is null.
        Bundle restored = getSavedStateRegistry().consumeRestoredStateForKey("cn.rouguang.SplashActivity.key");
        Boolean startedByForeground = (restored == null) ? null : restored.getBoolean("STARTED_BY_ENTER_FOREGROUND", false);

        // For example, after a recreation the restored value wins: a stored false stays false even
        // if the intent still carries a true extra.
        this.startedByForeground = (startedByForeground == null) ? launcher.checkStartedByForeground(getIntent()) : startedByForeground.booleanValue();

        getSavedStateRegistry().registerSavedStateProvider("cn.rouguang.SplashActivity.key", () -> saveState(this));

        if (handleShortcut()) return;

        // The fragment goes into container t1 under the tag "SplashFragment_"; onNewIntent repeats
        // this replace with the same instance.
        if (this.splashFragment == null)
            this.splashFragment = new SplashFragment();
        SplashFragment fragment = this.splashFragment;
        if (fragment != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.t1, fragment, "SplashFragment_").commit();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        // startedByForeground is not recomputed here, so a new intent's foreground extra has no
        // effect on an existing instance.
        super.onNewIntent(intent);
        // handleShortcut reads getIntent(), so the new intent is stored first.
        setIntent(intent);
        if (handleShortcut()) return;

        if (this.splashFragment == null)
            this.splashFragment = new SplashFragment();
        SplashFragment fragment = this.splashFragment;
        if (fragment != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.t1, fragment, "SplashFragment_").commit();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        SplashFragment fragment = this.splashFragment;
        // Without a fragment, or when it is detached, no observer is attached, and a result would
        // then be ignored.
        if (fragment == null) {
            return;
        }
        if (fragment.isDetached()) {
            return;
        }

        SplashViewModel viewModel = new ViewModelProvider(fragment).get(SplashViewModel.class);
        // The hasObservers check stops each later onStart from adding another observer, which
        // would run handleAttribution more than once per result.
        if (!viewModel.getResult().hasObservers())
            viewModel.getResult().observe(this, (yes) -> handleAttribution(this, yes));

    }


    @Override
    public void setupSystemBars() {
        // The colours, hidden bars and icon styles are only settings; init applies them, so it has
        // to stay last.
        StatusBarHelper statusBar = StatusBarHelper.with(this);
        statusBar.statusBarColor(R.color.si);
        statusBar.statusBarDarkFont(false);
        statusBar.hideBar(BarHideMode.FLAG_HIDE_BAR);
        statusBar.navigationBarColor(R.color.si);
        statusBar.navigationBarDarkIcon(false);
        statusBar.init();
    }



    // 带 shortcutTag 启动时检查刘海屏；始终返回 false
    public final boolean handleShortcut() {
        Intent intent = getIntent();
        // A missing or empty tag returns at once; a true result from shortcut.check also returns
        // without the notch check.
        String shortcutTag = (intent == null) ? null : intent.getStringExtra("shortcutTag");
        boolean noTag = (shortcutTag == null || shortcutTag.length() == 0);
        if (noTag) return false;

        ShortcutUtil shortcut = ShortcutUtil.instance;
        if (shortcut.check(this)) return false;

        FragmentContainerView container = findViewById(com.filter.camera.lite.R.id.fragment_container);
        container.post(() -> checkNotchScreen(this));

        return false;
    }


    /**
     * Left empty so the back key cannot leave the splash screen before routing happens.
     */
    @Override
    public void onBackPressed() {
    }


    @Override
    public int getLayoutResId() {
        // Layout resource that BaseActivity inflates for this screen.
        return R.layout.av;
    }


    public static final class SplashLauncher {
        public SplashLauncher() {
        }


        // 判断Intent是否携带了一个值为true的extra
        public final boolean checkStartedByForeground(Intent intent) {
            // Missing extras or a missing key count as false; only an explicit true returns true.
            Bundle bundle = (intent == null) ? null : intent.getExtras();
            Boolean bool = (bundle == null) ? null : bundle.getBoolean("STARTED_BY_ENTER_FOREGROUND", false);
            return Intrinsics.areEqual(bool, Boolean.TRUE);
        }

        public final void launch(Context context) {
            Intent intent = new Intent(context, SplashActivity.class);
            // Required when starting an activity from a non-activity context.
            if (!(context instanceof android.app.Activity))
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }

        public final void launchFromForeground(Context context) {
            // Adds the extra that checkStartedByForeground detects, so the new instance only
            // finishes when the result arrives.
            Intent i = new Intent(context, SplashActivity.class);
            Bundle extras = BundleKt.bundleOf(new Pair[]{
                    TuplesKt.to("STARTED_BY_ENTER_FOREGROUND", Boolean.TRUE)
            });
            i.putExtras(extras);
            if (!(context instanceof android.app.Activity))
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        }

        /**
         * Delegates to the no-argument constructor and is the one used to build the shared
         * launcher field.
         */
        public SplashLauncher(DefaultConstructorMarker marker) {
            this();
        }
    }


}
