/*
 * Takes the string a script returns in a web view, throws when it is null, and compares it with
 * key.
 */
package app.main.web.webview.bridge;

import android.webkit.ValueCallback;

import app.common.base.util.ConfigStrings;

import kotlin.jvm.internal.Intrinsics;

public final class ScriptResultCallback implements ValueCallback<String> {

    public final String key = ConfigStrings.decode("");

    @Override
    public void onReceiveValue(String str) {
        Intrinsics.checkNotNullParameter(str, ConfigStrings.decode(""));
        Intrinsics.areEqual(this.key, str);
    }
}
