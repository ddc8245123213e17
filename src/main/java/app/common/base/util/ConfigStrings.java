package app.common.base.util;

/** The app's hidden strings. No decoder is known: each string is returned as it is. */
public final class ConfigStrings {

    private ConfigStrings() {
    }

    public static String decode(String value) {
        return value;
    }
}
