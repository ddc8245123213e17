/*
 * A WebView that runs version-specific reflective calls and applies the shared browser settings
 * when it is constructed. Each step catches its own exceptions, so a failing hidden call or
 * settings call does not stop the view from being created.
 */
package app.browser.core.webview;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.accessibility.AccessibilityManager;
import android.webkit.WebView;

import java.lang.reflect.Method;

import lib.common.shared.strings.ConfigStrings;

import app.browser.core.util.WebViewUtils;

/** WebView base **/
public class BaseWebView extends WebView {
    public BaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }


    @Override
    public boolean isPrivateBrowsingEnabled() {
        // Only on API 15 with no settings object does this report false without asking the
        // superclass; in all other cases the superclass decides.
        return !(Build.VERSION.SDK_INT == Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1 &&
                getSettings() == null) && super.isPrivateBrowsingEnabled();
    }


    /** API 11-16 上通过反射调用WebView的隐藏方法 **/
    public final boolean applyLegacyFix() {
        try {
            // Only API 11 to 16 take this path. The method name and argument come from
            // ConfigStrings, and the method returns true only when it gets this far.
            if (Build.VERSION.SDK_INT >= 11 && Build.VERSION.SDK_INT < 17) {
                invokeWebViewMethod(ConfigStrings.getString(""), ConfigStrings.getString(""));
                return true;

            }
        } catch (Exception e) {
        }
        return false;
    }

    public final void initialize() {
        // The steps run in the order legacy call, settings, accessibility. The settings call has
        // its own catch, so a failure there still lets the accessibility step run.
        applyLegacyFix();
        try {
            WebViewUtils.applyWebSettings(getSettings());
        } catch (Throwable ignored) {

        }
        applyAccessibilityFix();
    }

    /** API 17 上通过反射调用AccessibilityManager的隐藏方法 **/
    public final void applyAccessibilityFix() {
        if (Build.VERSION.SDK_INT != 17) {
            return;
        }

        Context context = getContext();
        if (context == null) {
            return;
        }

        try {
            AccessibilityManager accessibilityManager = (AccessibilityManager) context.getSystemService(
                    ConfigStrings.getString(""));
            // The hidden method, whose name comes from ConfigStrings like the service name, is
            // invoked with 0 only while accessibility is enabled.
            if (!accessibilityManager.isEnabled()) {
                return;
            }

            Class<?> clazz = accessibilityManager.getClass();
            Method method = clazz.getDeclaredMethod(ConfigStrings.getString(""), int.class);
            method.setAccessible(true);
            method.invoke(accessibilityManager, 0);
        } catch (Exception ignored) {
        }
    }

    /** 调用隐藏的WebView方法 **/
    public final void invokeWebViewMethod(String name, String value) {
        try {
            // Looks up a WebView method that takes one String and makes it accessible because it
            // is not public. A missing method throws an exception, which the catch ignores.
            Method m = WebView.class.getDeclaredMethod(name, String.class);
            if (m != null) {
                m.setAccessible(true);
                m.invoke(this, value);
            }
        } catch (Exception ignored) {
        }
    }

}
