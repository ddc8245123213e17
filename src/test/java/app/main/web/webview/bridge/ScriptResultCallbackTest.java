/*
 * ScriptResultCallback accepts a string value and throws NullPointerException for null; the test
 * passes only when that exception escapes.
 */
package app.main.web.webview.bridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScriptResultCallbackTest {

    @Test(expected = NullPointerException.class)
    public void takesAValueAndRefusesNull() {
        ScriptResultCallback callback = new ScriptResultCallback();
        callback.onReceiveValue("value");
        callback.onReceiveValue(null);
    }
}
