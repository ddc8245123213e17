// Stand-in for the vendor web view org.tercel...TercelWebView (not served): a plain WebView whose
// own web view client hands the page events to the BaseBrowserCallback set on it, with the
// members the app calls. The scrambled ναα() is called where the screen is destroyed: it stops
// loading, takes the view out of its parent and destroys it.
package org.tercel.libexportedwebview.webview;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import browser.support.base.callback.BaseBrowserCallback;

public class TercelWebView extends WebView {

    private BaseBrowserCallback browserCallback = new BaseBrowserCallback();

    private final WebViewClient tercelWebViewCient = new WebViewClient() {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            browserCallback.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            browserCallback.onPageFinished(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return browserCallback.shouldOverrideUrlLoading(view, request.getUrl().toString());
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return browserCallback.shouldOverrideUrlLoading(view, url);
        }
    };

    private final WebChromeClient tercelWebChromeClient = new WebChromeClient();

    public TercelWebView(Context context) {
        this(context, null);
    }

    public TercelWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(tercelWebViewCient);
        setWebChromeClient(tercelWebChromeClient);
    }

    public void setBrowserCallback(BaseBrowserCallback callback) {
        browserCallback = callback;
    }

    public WebViewClient getTercelWebViewCient() {
        return tercelWebViewCient;
    }

    public WebChromeClient getTercelWebChromeClient() {
        return tercelWebChromeClient;
    }

    public void ναα() {
        stopLoading();
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        destroy();
    }
}
