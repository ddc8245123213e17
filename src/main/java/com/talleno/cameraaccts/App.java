package com.talleno.cameraaccts;

import android.app.Application;

import com.blankj.utilcode.util.Utils;

import app.core.camera.settings.SettingsStore;
import app.core.common.navigation.router.ManifestLinkHandler;
import app.core.main.util.system.ActivityTracker;
import app.navigation.deeplink.DeepLinkNavigator;
import app.notify.ScreenshotNotifier;
import app.notify.WorkerThread;
import app.privacy.ServiceAccessor;
import app.privacy.ServiceAccessorImpl;

/**
 * The app: at start it gives the utilities the app context, registers the app's services, sets the handler
 * of the app's links, tracks its screens and, when screenshots are on in the settings, starts watching for new
 * screenshots.
 */
public final class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Utils.init(this);
        ServiceAccessor.companion.register(new ServiceAccessorImpl());
        DeepLinkNavigator.Companion.setNavigationObject(new ManifestLinkHandler(this));
        ActivityTracker.register(this);
        if (SettingsStore.getInstance().isScreenshotsEnabled()) {
            ScreenshotNotifier.getInstance().scheduleMessage(WorkerThread.getInstance().getLooper());
        }
    }
}
