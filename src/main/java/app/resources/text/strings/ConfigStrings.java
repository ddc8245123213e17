package app.resources.text.strings;

/** The app's hidden strings. No decoder is known: each string is returned as it is. */
public final class ConfigStrings {

    private ConfigStrings() {
    }

    public static String get(String value) {
        return value;
    }
}
