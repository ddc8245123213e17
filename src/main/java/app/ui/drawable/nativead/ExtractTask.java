package app.ui.drawable.nativead;

import lib.util.drawable.core.ConfigStrings;

public class ExtractTask {

    static {
        ConfigStrings.decode("");
    }

    public static void setDebug(final boolean state) {
    }
}
