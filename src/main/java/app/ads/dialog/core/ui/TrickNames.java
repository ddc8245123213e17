package app.ads.dialog.core.ui;

/** The face tricks' names: defaults formats a trick's type into the name its transformation is recorded under. */
public final class TrickNames {
    public static final Names defaults = new Names("fun_");

    public static final class Names {
        private final String prefix;

        Names(String prefix) {
            this.prefix = prefix;
        }

        public String format(String type) {
            return prefix + type;
        }
    }
}
