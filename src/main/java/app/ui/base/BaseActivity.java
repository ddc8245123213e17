/*
 * Base screen that picks the notch theme, inflates the subclass layout, then either styles the
 * system bars through StatusBarHelper or runs a notch-specific immersive setup.
 * isSystemBarsManaged decides between the two paths in both onCreate and onResume. With its
 * default of true, the notch and immersive code only runs when a subclass overrides it to return
 * false. On destroy it clears a field inside the framework's ActivityThread through reflection.
 */
package app.ui.base;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import java.lang.reflect.Field;

import app.ui.core.base.common.compat.PresenterActivity;
import app.ui.base.ImmersiveHelper;
import app.ui.core.compat.notch.NotchUtils;
import app.util.core.StatusBarHelper;

public abstract class BaseActivity extends PresenterActivity {

    /**
     * Defaults to false, so onResume changes nothing unless a subclass sets this to true.
     */
    public boolean immersiveOnResume = false;
    public boolean animateOnFinish = true;

    public abstract int getLayoutResId();

    @Override
    public void onDestroy() {
        super.onDestroy();
        clearPendingActivities();
    }

    public boolean useLightStatusBar() {
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result 9001 closes only this screen. Result 9002 is passed on to the caller before
        // closing, so a chain of such screens started with request 9000 all close in turn.
        if (requestCode == 9000) {
            if (resultCode == 9001) {
                finish();
            } else if (resultCode == 9002) {
                setResult(9002);
                finish();
            }
        }
    }

    @Override
    public SharedPreferences getSharedPreferences(String name, int mode) {
        // Always use the application context's preferences
        return getApplicationContext().getSharedPreferences(name, mode);
    }

    public void reapplyImmersiveMode() {
        if (!immersiveOnResume) return;

        if (shouldImmersiveOnResume()) {
            enterImmersiveMode();
        }
    }

    public boolean shouldImmersiveOnResume() {
        return true;
    }

    public boolean isNotchSupported() {
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The theme must be set before super.onCreate and setContentView, or the window is already
        // built without it. This check repeats the notch test made after inflation, so the theme
        // matches the path taken there.
        if (!isSystemBarsManaged() && isNotchSupported() && NotchUtils.hasNotch(this)) {
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
                setTheme(R.style.NotchActivityStyle_O);
            } else {
                setTheme(R.style.NotchActivityStyle);
            }
        }

        super.onCreate(savedInstanceState);
        int layoutResId = getLayoutResId();
        // A value of 0 skips inflation, leaving the subclass to set its own content.
        if (layoutResId != 0) setContentView(layoutResId);

        if (isSystemBarsManaged()) {
            setupSystemBars();
        } else {
            if (NotchUtils.hasNotch(this)) {
                if (isNotchSupported()) {
                    ImmersiveHelper.setup(this);
                    ImmersiveHelper.setDisplayInNotch(this, true);
                    ImmersiveHelper.setFullScreen(this, true);
                    // hide the status bar when the content has no background of its own
                    if (NotchUtils.shouldHideStatusBar(this)) {
                        // The first child of the content frame is the root of the inflated layout.
                        final ViewGroup rootView = (ViewGroup) findViewById(android.R.id.content);
                        int childCount = rootView == null ? 0 : rootView.getChildCount();
                        if (childCount > 0) {
                            View child = rootView.getChildAt(0);
                            boolean hasBackdrop = child != null && child.getBackground() != null;
                            // Fullscreen is set only when that root draws no background of its
                            // own. This replaces the whole visibility value rather than adding a
                            // flag to it.
                            if (child != null && !hasBackdrop) {
                                getWindow().getDecorView()
                                        .setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
                            }
                        }
                    }
                } else if (NotchUtils.needsTopOffset(this)) {
                    View contentView = findViewById(android.R.id.content);
                    if (contentView == null) {
                        // Returning here skips nothing else, because this is the last step of
                        // onCreate.
                        return;
                    }
                    int padding = StatusBarHelper.getStatusBarHeight(this);
                    ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
                    // Only LinearLayout and FrameLayout params get the top margin, which equals
                    // the status bar height. Content inside any other parent keeps its position.
                    if (layoutParams instanceof LinearLayout.LayoutParams) {
                        ((LinearLayout.LayoutParams) layoutParams).topMargin = padding;
                        contentView.setLayoutParams(layoutParams);
                    } else if (layoutParams instanceof FrameLayout.LayoutParams) {
                        ((FrameLayout.LayoutParams) layoutParams).topMargin = padding;
                        contentView.setLayoutParams(layoutParams);
                    }
                }
            }
        }
    }

    public void setupSystemBars() {
        StatusBarHelper statusBar = StatusBarHelper.of(this);
        statusBar.setStatusBarColor(R.color.colorAccent);
        statusBar.setNavigationBarColor(R.color.colorAccent);
        statusBar.setFitsSystemWindows(true);
        // The dark font is used unless a subclass asks for a light status bar.
        if (!useLightStatusBar()) {
            statusBar.setDarkStatusBarFont(true);
        }
        // None of the colour, fits and font settings take effect until apply is called.
        statusBar.apply();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both this check and immersiveOnResume must pass, and shouldImmersiveOnResume must return
        // true, before immersive flags are set again on each resume.
        if (!isSystemBarsManaged()) reapplyImmersiveMode();
    }

    public boolean isSystemBarsManaged() {
        return true;
    }

    public void enterImmersiveMode() {
        int currentVisibility = getWindow().getDecorView().getSystemUiVisibility();
        int immersiveVisibility =
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        // The immersive flags are ORed into the current value, so flags set earlier, such as
        // fullscreen from onCreate, are kept.
        int newVisibility = currentVisibility | immersiveVisibility;

        getWindow().getDecorView().setSystemUiVisibility(newVisibility);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void finish() {
        super.finish();
        if (animateOnFinish) {
            // This runs after super.finish(), so it replaces the closing animation: there is no
            // enter animation, and activity_out is used for the exit.
            overridePendingTransition(0, R.anim.activity_out);
        }
    }

    // Clears the idle link of ActivityThread's pending new-activity record via reflection
    public final void clearPendingActivities() {
        try {
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            Object activityThread =
                    activityThreadClass.getMethod("currentActivityThread").invoke(null);
            Field activitiesField = activityThreadClass.getDeclaredField("mNewActivities");
            activitiesField.setAccessible(true);
            Object activities = activitiesField.get(activityThread);
            // mNewActivities holds a record whose nextIdle field links to the next pending record.
            // Setting it to null cuts that link at the head.
            Field nextIdleField = activities.getClass().getDeclaredField("nextIdle");
            nextIdleField.setAccessible(true);
            nextIdleField.set(activities, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
