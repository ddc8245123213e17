/*
 * Launches the app the way the system does and follows its first screens. It resolves the
 * manifest's MAIN/LAUNCHER activity, builds it with that intent and expects the splash with a
 * consent dialog. It taps agree, then builds the activity the splash started and expects the home
 * screen with its banner. Each launcher class and screen it reaches is printed to standard output.
 */
package com.talleno.cameraaccts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.privacy.ViewIds;

/**
 * Starts the app as Android does: resolves the manifest's launcher activity, launches it, and follows the screens
 * that open, printing each one.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void launcherOpensSplashThenConsentThenHome() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // Resolving through the package manager uses the manifest's own launcher declaration
        // instead of naming the class directly.
        ResolveInfo launcher = app.getPackageManager().resolveActivity(main, 0);
        assertNotNull("the manifest declares a launcher activity", launcher);
        ComponentName component = new ComponentName(launcher.activityInfo.packageName, launcher.activityInfo.name);
        // The new-task flag matches how a launcher starts an app.
        Intent start = new Intent(main).setComponent(component).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        System.out.println("launcher: " + component.getClassName());

        Activity splash = Robolectric.buildActivity(Class.forName(component.getClassName()).asSubclass(Activity.class), start)
                .setup().get();
        System.out.println("screen: " + splash.getClass().getName());
        assertEquals("solsaTia.SplashActivity", splash.getClass().getName());

        // The consent dialog is shown during setup(), so it is already the latest dialog by this
        // point.
        Dialog consent = ShadowDialog.getLatestDialog();
        assertNotNull("the consent dialog shows on the first start", consent);
        assertTrue(consent.isShowing());
        System.out.println("dialog: consent (" + app.getString(R.string.nc_camera_user_agreement_title) + ")");

        consent.findViewById(ViewIds.btn_agree).performClick();
        // The routing after agree is posted, so the looper is idled before checking that the
        // splash has finished.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("the splash closes once it has routed", splash.isFinishing());

        // The application's shadow records starts from every context, so it catches the start
        // whether the splash used itself or the app.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull("the splash opens the home screen", next);
        Activity home = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                .setup().get();
        System.out.println("screen: " + home.getClass().getName());
        assertEquals("solsaTia.CameraActivity", home.getClass().getName());
        assertNotNull(home.findViewById(ViewIds.banner_view));
        // An empty queue proves the splash started exactly one screen.
        assertNull("nothing else opens", shadowOf(app).getNextStartedActivity());
    }
}
