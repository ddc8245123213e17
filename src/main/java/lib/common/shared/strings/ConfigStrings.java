package lib.common.shared.strings;

/** The browser's hidden strings. No decoder is known: each string is returned as it is. */
public final class ConfigStrings {

    private ConfigStrings() {
    }

    public static String getString(String value) {
        return value;
    }
}
