package com.talleno.cameraaccts;

import android.app.Application;

import com.blankj.utilcode.util.Utils;

import app.privacy.ServiceAccessor;
import app.privacy.ServiceAccessorImpl;

/**
 * The app: at start it gives the utilities the app context and registers the app's services.
 */
public final class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Utils.init(this);
        ServiceAccessor.companion.register(new ServiceAccessorImpl());
    }
}
