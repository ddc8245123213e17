package runtime.text;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * String helpers in the shape of Kotlin's text statics.
 */
public final class AppConfig {

    private AppConfig() {
    }

    public static boolean isBlank(String text) {
        return text.trim().isEmpty();
    }

    // Replaces every occurrence; ignoreCase falls back to false when bit 4 of the mask is set
    public static String replace$default(String text, String oldValue, String newValue, boolean ignoreCase, int mask, Object marker) {
        if ((mask & 4) != 0) ignoreCase = false;
        Pattern pattern = Pattern.compile(Pattern.quote(oldValue), ignoreCase ? Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE : 0);
        return pattern.matcher(text).replaceAll(Matcher.quoteReplacement(newValue));
    }
}
