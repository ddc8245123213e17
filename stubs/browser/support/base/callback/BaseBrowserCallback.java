// Stand-in for the page callback of the vendor web view (org.tercel TercelWebView, not served):
// the three page events its web view client hands on; by default they do nothing and let the
// web view load every link itself.
package browser.support.base.callback;

import android.graphics.Bitmap;
import android.webkit.WebView;

public class BaseBrowserCallback {

    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    public void onPageFinished(WebView view, String url) {
    }

    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }
}
