/*
 * Checks that AppConfigMessageCallback forwards a result to the page as a javascript URL only when
 * the stored remote setting is 2.
 */
package app.main.web.webview.bridge;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.tercel.libexportedwebview.webview.TercelWebView;

import app.jsbridge.web.bridge.impl.WebJsBridge;

@RunWith(RobolectricTestRunner.class)
public class AppConfigMessageCallbackTest {

    /**
     * Stores the setting in remote_config, then builds a fresh activity, web view and started
     * bridge and calls onResult. It idles so posted loads run, then returns the last loaded URL,
     * or null if nothing was loaded.
     */
    private String sentFor(int setting) {
        RuntimeEnvironment.getApplication().getSharedPreferences("remote_config", 0).edit()
                .putInt("PH4hfiy", setting).commit();
        Activity host = Robolectric.setupActivity(Activity.class);
        TercelWebView webView = new TercelWebView(host);
        host.setContentView(webView);
        WebJsBridge bridge = new WebJsBridge();
        bridge.attachWebView(webView);
        bridge.attachActivity(host);
        bridge.start();
        new AppConfigMessageCallback(webView, bridge).onResult("result");
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(webView).getLastLoadedUrl();
    }

    @Test
    public void forwardsTheResultToThePageOnlyWhenTheSettingIsTwo() {
        // A setting of 0 sends nothing. A setting of 2 sends a script that calls
        // window.onAppMessage and contains 2.
        assertNull(sentFor(0));
        String script = sentFor(2);
        assertTrue(script, script.startsWith("javascript:try{window.onAppMessage(") && script.contains("2"));
    }
}
