/*
 * Prepares an Android application process for WebView and for ad, analytics and remote-config
 * libraries. setUp registers the tracker hook, then the event listener, then starts the ad loader,
 * whose settings depend on a device check cached in cachedState. setupWebViewDataDir gives each
 * non-main process its own WebView data directory suffix on Android 9 and later, then
 * ensureDataDir deletes and recreates a lock file there when it is locked elsewhere or cannot be
 * opened. The other public methods register host, config, bridge, report and tracker hooks
 * separately and are not called from this class.
 */
package app.webview.bootstrap;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.core.common.base.App;
import app.core.common.base.Callback;
import app.core.common.base.analytics.AnalyticsEvents;
import app.core.common.base.analytics.AnalyticsReporter;
import app.core.common.base.bridge.BridgeHandler;
import app.core.common.base.plugin.handlers.ReportReceiver;
import app.core.common.base.plugin.handlers.TrackerCallback;
import app.tracker.Tracker;
import sdk.ads.AdError2;
import sdk.device.info.DeviceInfo;
import sdk.device.info.process.Device;
import sdk.event.center.EventCenter;
import sdk.host.link.HostBinding;
import sdk.host.link.HostInfo;
import sdk.loader.AdSettings;
import sdk.loader.core.AdLoader;
import sdk.loader.tracking.hook.ApiResponse;
import sdk.remote.config.ConfigProvider;
import sdk.remote.config.RemoteConfig;
import sdk.report.core.ReportManager;

import solsaTia.ReportListener;

/**
 * WebView 启动引导
 */
public final class WebViewBootstrap {
    /**
     * Null until isStateValid first runs; after that it holds the device-check result, so
     * DeviceInfo.id is read once per instance.
     */
    public Boolean cachedState;

    /**
     * 初始化
     */
    public void setUp(Application app) {
        // Hook and listener are registered before initSdk, so both are in place when AdLoader.load
        // runs.
        initTrackerHook();
        initListeners();
        initSdk(app);
    }

    public void attachCallback(Callback callback) {
        HostBinding.attach(callback);
        // Each getter calls App.lookup on every call instead of caching the value.
        HostBinding.setHostInfo(new HostInfo() {
            @Override
            public String getName() {
                return App.lookup("");
            }

            @Override
            public String getVersion() {
                return App.lookup("");
            }

            @Override
            public String getChannel() {
                return App.lookup("");
            }

            @Override
            public String getFlavor() {
                return App.lookup("");
            }
        });
    }

    /**
     * 配置SDK
     */
    public void initSdk(Application app) {
        AdSettings.AdRequest adManager = new AdSettings.AdRequest();
        // For example, a DeviceInfo.id of 7 makes this true and an id of 5 makes it false.
        adManager.setApplication(isStateValid());
        adManager.setProcess(ProcessMode.DEFAULT);
        AdLoader.load(app, adManager.build());
    }

    public void registerHandler(Callback callback) {
        // Thirteen looked-up values are passed by position, so their order must match the
        // configure parameters.
        RemoteConfig.lookup.configure(
                App.lookup(""),
                App.lookup(""),
                App.lookup(""),
                App.lookup(""),
                App.lookup(""),
                App.lookup(""),
                App.lookup(""),
                App.lookup(""),
                App.lookup(""),
                App.lookup(""),
                App.lookup(""),
                App.lookup(""),
                App.lookup("")
        );
        RemoteConfig.lookup.setAppId(callback);
        RemoteConfig.lookup.setKey(callback);
        RemoteConfig.lookup.setCallback(new ConfigProvider() {
            @Override
            public String getAppId() {
                return App.lookup("");
            }

            @Override
            public String getAppKey() {
                return App.lookup("");
            }

            @Override
            public String getChannel() {
                return App.lookup("");
            }

            // A fresh empty list is returned on each call, so a caller that changes it does not
            // affect later calls.
            @Override
            public List<String> getHosts() {
                return new ArrayList<>();
            }

            @Override
            public String getVersion() {
                return App.lookup("");
            }

            @Override
            public String getUserId() {
                return null;
            }

            @Override
            public String getDeviceId() {
                return null;
            }
        });
    }

    /**
     * Creates the file only when mkdirResult is true and the file is absent; every exception is
     * swallowed, so callers get no signal if the file is still missing.
     */
    public void ensureFile(File file, boolean mkdirResult) {
        try {
            if (mkdirResult && !file.exists()) {
                file.createNewFile();
            }
        } catch (Exception ignore) {
        }
    }

    public void initTrackerHook() {
        ApiResponse.setListener(new ApiResponse.Listener() {
        });
    }

    public void initAppBridge(final Application app) {
        AdError2.initBridge(app, BridgeHandler.class);
    }

    public void initListeners() {
        // Both overloads pass on only the code and bundle; the name in the second is dropped.
        EventCenter.register(new EventCenter.Listener() {
            @Override
            public void onEvent(int code, Bundle data) {
                AnalyticsEvents.dispatch(code, data);
            }

            @Override
            public void onEvent(String name, int code, Bundle data) {
                AnalyticsEvents.dispatch(code, data);
            }
        });
    }

    public void setupWebViewDataDir(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = Application.getProcessName();
            String mpn;
            // The main process keeps the default WebView directory and an empty suffix; any other
            // process gets its own.
            if (!Objects.equals(context.getPackageName(), processName)) {
                String packageName;
                if (TextUtils.isEmpty(processName)) {
                    packageName = context.getPackageName();
                } else {
                    packageName = processName;
                }
                // WebView.setDataDirectorySuffix must run before any WebView is created in this
                // process, so this method has to be called early.
                WebView.setDataDirectorySuffix(processName);
                // An empty process name falls back to the package name, but only for this suffix,
                // not for the WebView call above.
                mpn = App.lookup("") + packageName;
            } else {
                mpn = "";
            }
            ensureDataDir(context, mpn);
        }
    }

    /**
     * 锁文件被其他进程占用或无法打开时，删除并重建
     */
    @TargetApi(Build.VERSION_CODES.P)
    public void ensureDataDir(Context context, String suffix) {
        // The app data directory is joined with a looked-up segment and the suffix; the lock file
        // is looked up inside it.
        String absolutePath = context.getDataDir().getAbsolutePath() + File.separator + App.lookup("") + suffix;
        File file = new File(absolutePath, App.lookup(""));
        if (file.exists()) {
            try (RandomAccessFile raf = new RandomAccessFile(file, App.lookup(""))) {
                // tryLock does not block; it returns null when another program holds an
                // overlapping lock.
                FileLock fl = raf.getChannel().tryLock();
                if (fl != null) {
                    // The lock is released at once because it only probes the file;
                    // try-with-resources then closes it.
                    fl.close();
                } else {
                    // ensureFile recreates an empty file only if the delete succeeded.
                    ensureFile(file, file.delete());
                }
            } catch (Exception e) {
                // Failures such as an overlapping lock already held in this JVM take the same
                // path; if the file no longer exists, nothing is deleted or recreated.
                ensureFile(file, file.exists() && file.delete());
            }
        }
    }

    public void initReporter(Application app) {
        ReportManager.report(app, ReportReceiver.class);
        ReportManager.setReporter(AnalyticsReporter.DEFAULT);
        ReportManager.setListener(ReportListener.class);
    }

    public boolean isStateValid(){
        if(cachedState == null) {
            long id = DeviceInfo.id();
            // True only for ids 0 and 7; any other id, for example 3, gives false.
            cachedState = id == 0x0L || id == 0x7L;
        }

        return cachedState != null ? cachedState : false;
    }

    public boolean isCurrentProcess() {
        // Objects.equals makes a null device name compare as unequal unless the looked-up value is
        // also null.
        return Objects.equals(Device.name(), App.lookup(""));
    }

    public void initPlugin(final Application app) {
        Tracker.init(app, new TrackerCallback());
    }
}
