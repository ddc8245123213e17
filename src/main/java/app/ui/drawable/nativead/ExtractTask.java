/*
 * Runs one ConfigStrings.decode call when the class is first initialized.
 */
package app.ui.drawable.nativead;

import app.common.base.util.ConfigStrings;

public class ExtractTask {

    static {
        ConfigStrings.decode("");
    }

    public static void setDebug(final boolean state) {
    }
}
