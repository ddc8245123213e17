package app.main.web.webview.bridge;

import app.common.base.util.AdAnalytics;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class AppConfigLoadAction extends Lambda implements Function0 {

    public final AppConfig appConfig;

    public AppConfigLoadAction(AppConfig appConfig) {
        super(0);
        this.appConfig = appConfig;
    }

    @Override
    public Object invoke() {
        runCallback();
        return Unit.INSTANCE;
    }

    public final void runCallback() {
        AdAnalytics.charset.setEnabled(true);
        if (this.appConfig.getLoadCallback() != null) {
            Function0<Unit> loadCallback = this.appConfig.getLoadCallback();
            if (loadCallback != null) {
                loadCallback.invoke();
                return;
            }
            return;
        }
        Function0<Unit> fallbackCallback = this.appConfig.getFallbackCallback();
        if (fallbackCallback != null) {
            fallbackCallback.invoke();
        }
    }
}
