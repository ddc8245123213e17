package com.talleno.cameraaccts;

import android.app.Application;

import com.blankj.utilcode.util.Utils;

import app.core.common.navigation.router.ManifestLinkHandler;
import app.navigation.deeplink.DeepLinkNavigator;
import app.privacy.ServiceAccessor;
import app.privacy.ServiceAccessorImpl;

/**
 * The app: at start it gives the utilities the app context, registers the app's services and sets the handler
 * of the app's links.
 */
public final class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Utils.init(this);
        ServiceAccessor.companion.register(new ServiceAccessorImpl());
        DeepLinkNavigator.Companion.setNavigationObject(new ManifestLinkHandler(this));
    }
}
