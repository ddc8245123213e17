package solsaTia;

/** The ad type and the source type of each effect. */
public final class FeatureTypes {
    public static final Companion Companion = new Companion();

    public static final class Companion {
        /** The face-fusion effects show the large banner (1), the others the small one (0). */
        public int getAdType(String extraType) {
            return extraType != null && extraType.contains("fusion") ? 1 : 0;
        }

        /** 1 for the age effects, 2 for the fusion effects, 0 for the others. */
        public int getSourceType(String extraType) {
            if (extraType == null) return 0;
            if (extraType.startsWith("grow_old") || extraType.startsWith("younger") || extraType.startsWith("old_")) return 1;
            return extraType.contains("fusion") ? 2 : 0;
        }
    }
}
