package solsaTia;

import java.util.Locale;

/** The name each effect is shown and reported under. */
public final class FeatureNames {
    public static final Companion Companion = new Companion();

    public static final class Companion {
        /** "baby_prediction" → "Baby prediction". */
        public String getLabel(String type) {
            if (type == null || type.isEmpty()) return "";
            String words = type.replace('_', ' ');
            return words.substring(0, 1).toUpperCase(Locale.ROOT) + words.substring(1);
        }
    }
}
