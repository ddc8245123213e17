/*
 * Implements WebCallback mostly with no-ops and return values that, under the usual WebViewClient
 * and WebChromeClient rules, leave the WebView to its default handling. It handles a few things
 * itself: SSL warnings, with a process-wide memory of the URLs the user chose to continue on;
 * JavaScript alerts, confirms, prompts and before-unload dialogs, shown through DialogHelper; a
 * loading view for video; and downloads handed to another app. The activity must be set through
 * setActivity before any of this can show; without it, the JavaScript handlers return false.
 */
package app.browser.core.webview;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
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

import java.util.ArrayList;
import java.util.List;

import lib.common.shared.strings.ConfigStrings;

import app.browser.core.R;
import app.browser.core.util.DialogHelper;
import app.browser.core.util.DigestUtil;
import app.browser.core.util.WebViewUtils;

public class BrowserCallback implements WebCallback {
    /**
     * Serves as the parent of every dialog, the context for inflating the video loading view, and
     * the starter of download intents.
     */
    public Activity activity;
    /**
     * Static, so accepted URLs are shared by every BrowserCallback in the process until the
     * process ends. It is created lazily on the first SSL error and holds int hash codes, not the
     * URLs themselves.
     */
    public static List<Integer> trustedCertHashes;//ユーザーが続行を選んだURLのハッシュを保存する

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap icon) {

    }

    @Override
    public void onPageFinished(WebView view, String url) {

    }

    @Override
    public void onLoadResource(WebView view, String url) {
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning false lets the WebView load the URL itself.
        return false;
    }

    @Override
    public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
        return false;
    }

    @Override
    public void onUnhandledKeyEvent(WebView view, KeyEvent event) {
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(final WebView view, final String url) {
        // Returning null means the WebView fetches the resource normally; the request-based
        // overload below does the same.
        return null;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(final WebView view, final WebResourceRequest request) {

        return null;

    }

    @Override
    public void onFormResubmission(WebView view, Message dontResend, Message resend) {

    }

    @Override
    public void onFormDataSaved(WebView view, Message compMsg, Message resendMsg) {

    }

    @Override
    public void onSslError(WebView view, SslErrorHandler handler, SslError error, final String url) {
        if(TextUtils.isEmpty(url)) return;
        if (trustedCertHashes == null) {
            trustedCertHashes = new ArrayList<>();
        }

        // The stored key is the String hashCode of the URL's MD5 hex. The same URL always gives
        // the same int, so after a proceed, a later error on that URL proceeds without a dialog.
        final String SSLurl = DigestUtil.digest(url);
        if (trustedCertHashes.contains(SSLurl.hashCode())) {
            //既に「処理続行」済み
            handler.proceed();
            return;
        }
        //警告ダイアログを表示
        DialogHelper.showSslDialog(activity, new DialogHelper.SslErrorCallback() {
            @Override
            public void onCancel() {
                handler.cancel();
            }

            @Override
            public void onProceed() {
                //処理続行(proceed)を選んだので、URLのハッシュをリストに追加する
                handler.proceed();
                // A URL is remembered only on proceed. Cancel and deny leave the list unchanged,
                // so the warning shows again on the next error for that URL.
                trustedCertHashes.add(SSLurl.hashCode());
            }

            @Override
            public void onDeny() {
                handler.cancel();
            }
        });
    }

    @Override
    public void onScaleChanged(WebView view, float oldScale, float newScale) {

    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {

    }

    @Override
    public void onReceivedLoginRequest(WebView view, String realm, String account, String args) {

    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

    }

    @Override
    public void onReceivedErrorDescription(String description, int errorCode, String failingUrl) {

    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        // Returning true tells the WebView that the dialog will answer the JsResult. Without an
        // activity, false leaves the alert to the WebView's default handling.
        if(activity!=null){
            DialogHelper.showAlert(activity, url, message, result);
            return true;
        }
        return false;
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        if(activity!=null){
            DialogHelper.showJsDialog(activity, url, message, result);
            return true;
        }
        return false;
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        if(activity!=null){
            // The result is a JsPromptResult, so DialogHelper adds a text field, which starts
            // empty.
            DialogHelper.showJsDialog(activity, url, message, result);
            return true;
        }
        return false;
    }

    @Override
    public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
        if(activity!=null){
            // A before-unload prompt reuses the confirm dialog: OK confirms, while cancel or back
            // answers with cancel.
            DialogHelper.showJsDialog(activity, url, message, result);
            return true;

        }
        return false;
    }

    @Override
    public void onRequestFocus(WebView view) {

    }

    @Override
    public void onReceivedTitle(WebView view, String title) {

    }

    @Override
    public void onTitleChanged(WebView view, String title) {

    }

    @Override
    public void onReceivedIcon(WebView view, Bitmap icon) {

    }

    @Override
    public void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {

    }

    @Override
    public void onCloseWindow(WebView window) {

    }

    /**
     * Returning false declines the request for a new window, so no popup WebView is created.
     */
    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        return false;
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        return false;
    }

    @Override
    public void onPermissionRequest(PermissionRequest request) {

    }

    @Override
    public void onPermissionChanged(WebView view, String origin, boolean allowed) {

    }

    @Override
    public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {

    }

    @Override
    public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {

    }

    @Override
    public void onHideCustomView() {

    }

    @Override
    public Bitmap getDefaultVideoPoster() {
        return null;
    }

    @Override
    public View getVideoLoadingProgressView() {
        // The view is inflated with no parent, so the WebView attaches it itself.
        return LayoutInflater.from(activity).inflate(R.layout.tersearch_video_loading_progress, null);
    }

    @Override
    public void onCallbackReady(ValueCallback<String[]> callback) {
    }

    @Override
    public boolean onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        // The download goes to whichever app views the URL. The method returns false when there is
        // no activity or no such app.
        return WebViewUtils.handleDownload(activity, url, ConfigStrings.getString(""));
    }

    /**
     * Must be called before SSL errors or JavaScript dialogs arrive, since each dialog needs this
     * activity as its parent.
     */
    public void setActivity(Activity activity){
        this.activity = activity;
    }
}
