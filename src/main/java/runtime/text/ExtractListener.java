package runtime.text;

/**
 * String tests in the shape of Kotlin's default-argument statics.
 */
public final class ExtractListener {

    private ExtractListener() {
    }

    // ignoreCase falls back to false when bit 2 of the mask is set
    public static boolean startsWith$default(String text, String prefix, boolean ignoreCase, int mask, Object marker) {
        if ((mask & 2) != 0) ignoreCase = false;
        return text.regionMatches(ignoreCase, 0, prefix, 0, prefix.length());
    }
}
