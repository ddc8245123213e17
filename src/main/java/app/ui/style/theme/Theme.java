package app.ui.style.theme;

/** A UI theme's parts: its font and its colours. */
public final class Theme {

    private Theme() {
    }

    /** A font, with its size. */
    public static class Font {
    }

    /** A colour. */
    public static class Colour {
    }
}
