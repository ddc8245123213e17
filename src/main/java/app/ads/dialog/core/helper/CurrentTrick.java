package app.ads.dialog.core.helper;

/** Holds the name of the face trick the user last started. */
public final class CurrentTrick {
    private static String current = "";

    public static void set(String name) {
        current = name == null ? "" : name;
    }

    public static String current() {
        return current;
    }
}
