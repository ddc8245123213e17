/*
 * Gathers into one type the hooks of Android's WebViewClient and WebChromeClient: page loading,
 * errors, SSL, JavaScript dialogs, windows, permissions, downloads, key events and progress. One
 * implementation can therefore receive both kinds of event. Methods that return a boolean or a
 * response let the implementor take over what the WebView would otherwise do. Each other method is
 * a notice.
 */
package app.browser.core.webview;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ClientCertRequest;
import android.webkit.ConsoleMessage;
import android.webkit.HttpAuthHandler;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

/** WebView 콜백 처리 **/
public interface WebCallback {
   

    void onReceivedError(WebView view, int errorCode, String description, String failingUrl);

    /**
     * Named after WebViewClient's hook, where returning true means the implementor has handled the
     * URL itself.
     */
    boolean shouldOverrideUrlLoading(WebView view, String url);

    void onPageStarted(WebView view, String url, Bitmap icon);

    void onPageFinished(WebView view, String url);

    /**
     * Unlike the platform hook, this also receives the URL. The handler still has to be proceeded
     * or cancelled for the load to go on or stop.
     */
    void onSslError(WebView view, SslErrorHandler handler, SslError error, String url);


    void onCloseWindow(WebView window);

   

    boolean onJsAlert(WebView view, String url, String message, JsResult result);

    /**
     * Receives a ValueCallback of String arrays, rather than the Uri arrays a file chooser gets.
     */
    void onCallbackReady(ValueCallback<String[]> callback);

    Bitmap getDefaultVideoPoster();

    /**
     * Returns a boolean, unlike the void DownloadListener hook, so the implementor can report
     * whether it took the download.
     */
    boolean onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength);

    void onPermissionChanged(WebView view, String origin, boolean allowed);

    boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result);

    void onScaleChanged(WebView view, float oldScale, float newScale);

    void onReceivedClientCertRequest(WebView view, ClientCertRequest request);

    View getVideoLoadingProgressView();

    void onReceivedTitle(WebView view, String title);

    boolean shouldOverrideKeyEvent(WebView view, KeyEvent event);

    void onFormResubmission(WebView view, Message dontResend, Message resend);

    void onHideCustomView();

    void onPermissionRequest(PermissionRequest request);

    /**
     * One of two overloads. This one takes the full request; the other takes only a URL. In the
     * platform hook, returning null lets the WebView load the resource itself.
     */
    WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request);

    void onUnhandledKeyEvent(WebView view, KeyEvent event);

    void onLoadResource(WebView view, String url);

    void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm);

    boolean onConsoleMessage(ConsoleMessage consoleMessage);

    void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse);

    WebResourceResponse shouldInterceptRequest(WebView view, String url);

    void onReceivedLoginRequest(WebView view, String realm, String account, String args);

    void onReceivedIcon(WebView view, Bitmap icon);

    boolean onJsConfirm(WebView view, String url, String message, JsResult result);

    /**
     * Deprecated. Its arguments come in a different order from onReceivedError: description first,
     * the error code second.
     */
    @Deprecated void onReceivedErrorDescription(String description, int errorCode, String failingUrl);

    void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed);

    void onFormDataSaved(WebView view, Message compMsg, Message resendMsg);

    void onTitleChanged(WebView view, String title);

    void onProgressChanged(WebView view, int newProgress);

    boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result);

    /**
     * resultMsg is the platform message that carries the new WebView back when a window is
     * created.
     */
    boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg);

    void onRequestFocus(WebView view);

}
