package app.main.web.webview.bridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppConfigValueCallbackTest {

    @Test(expected = NullPointerException.class)
    public void takesAValueAndRefusesNull() {
        AppConfigValueCallback callback = new AppConfigValueCallback();
        callback.onReceiveValue("value");
        callback.onReceiveValue(null);
    }
}
