/*
 * A WebView that configures itself once, from its constructor, and ignores empty URLs.
 * applySettings turns on JavaScript, DOM storage, databases, zoom and the wide viewport, and
 * points the cache and storage paths at the app's cache and files directories. It also turns off
 * file access, pop-up windows and multiple windows. Calls that depend on the Android version sit
 * behind SDK_INT checks or try/catch, so one failing setting does not stop the others.
 * setWebViewFileAccess can later override the file-access choice that applySettings makes.
 */
package app.browser.core.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;

import lib.common.shared.strings.ConfigStrings;

public class BrowserWebView extends BaseWebView {

    public BrowserWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // applySettings runs right after the superclass constructor. It is final, so a subclass
        // cannot override it and run on a half-built object.
        applySettings(context);
    }

    @Override
    public void loadUrl(String url) {
        // TextUtils.isEmpty treats null and "" alike, so neither reaches the WebView.
        if(TextUtils.isEmpty(url)) return;
        super.loadUrl(url);
    }

    /**
     * applySettings runs only in the constructor, so a call here always wins over its
     * setAllowFileAccess(false).
     */
    public void  setWebViewFileAccess(boolean isEnableFile){
        WebSettings settings=getSettings();
        settings.setAllowFileAccess(isEnableFile);
    }

    @SuppressLint({"SetJavaScriptEnabled", "NewApi"})
    public final void applySettings(Context context){
        final WebSettings webSettings = getSettings();

        // A failure here is swallowed, so the rest of the settings are still applied.
        try {
            webSettings.setJavaScriptEnabled(true);
        }catch (Exception ignore){
        }

        webSettings.setDomStorageEnabled(true);

        webSettings.setLoadsImagesAutomatically(true);

        webSettings.setSaveFormData(true);
        //数据库开启
        webSettings.setDatabaseEnabled(true);
        //适应窗口大小
        webSettings.setUseWideViewPort(true);
        //页面适应窗口大小
        webSettings.setLoadWithOverviewMode(true);
        //使页面支持缩放
        webSettings.setBuiltInZoomControls(true);

        //根据系统特性决定是否显示缩放按钮
        PackageManager pm = context.getPackageManager();
        // Two system features are checked by names read through ConfigStrings. If the device has
        // either one, the on-screen zoom buttons are hidden, while pinch zoom from
        // setBuiltInZoomControls stays on.
        boolean hasAnyFeature =
                 pm.hasSystemFeature(ConfigStrings.getString("")) ||
                 pm.hasSystemFeature(ConfigStrings.getString(""));
        webSettings.setDisplayZoomControls(!hasAnyFeature);

        //滚动条设置
        setVerticalScrollBarEnabled(true);
        setVerticalScrollbarOverlay(true);
        setHorizontalScrollBarEnabled(false);
        setHorizontalScrollbarOverlay(false);
        setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // All three calls share one try, so an exception in an earlier call skips the calls after
        // it.
        try {
            webSettings.setAppCachePath(context.getCacheDir().toString());
            if (Build.VERSION.SDK_INT < 17) {
                webSettings.setEnableSmoothTransition(true);
            }
            if (Build.VERSION.SDK_INT < 19) {
                webSettings.setDatabasePath(context.getCacheDir()+ConfigStrings.getString(""));
            }
        }catch (Exception ignore){
        }
        try {
            if (Build.VERSION.SDK_INT > 16) {
                webSettings.setMediaPlaybackRequiresUserGesture(true);
            }
        }catch (Throwable ignore){
        }
        webSettings.setAppCacheEnabled(true);
        webSettings.setGeolocationDatabasePath(context.getFilesDir().toString());

        //禁止文件访问
        webSettings.setAllowFileAccess(false);
        //默认设置为true，设置为true,可以应用页面放大缩小
        webSettings.setSupportZoom(true);

        webSettings.setAllowContentAccess(true);

        //设置是否允许弹出
        webSettings.setJavaScriptCanOpenWindowsAutomatically(false);
        //设置默认文字编码
        webSettings.setDefaultTextEncodingName(ConfigStrings.getString(""));

        // The file-URL access flags only exist from API 16 on.
        if (Build.VERSION.SDK_INT >= 16)
        {
            webSettings.setAllowFileAccessFromFileURLs(false);
            webSettings.setAllowUniversalAccessFromFileURLs(false);
        }

        //不支持多窗口
        webSettings.setSupportMultipleWindows(false);

        try {
            if (Build.VERSION.SDK_INT >= 21) {
                webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }
        }catch (Exception ignore){
        }

        //接受第三方Cookie
        try {
            // Third-party cookies are allowed for this view only, through the process-wide
            // CookieManager.
            if (Build.VERSION.SDK_INT >= 21) {
                CookieManager.getInstance().setAcceptThirdPartyCookies(this, true);
            }
        }catch (Exception ignore){
        }
    }
}
