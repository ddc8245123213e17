package app.camera.editor.ui.model;

/** Font items have the path "font_<n>", n an index into the font list (R.array.e); 0 is the default font. */
public final class FontUtils {
    public static final FontUtils INSTANCE = new FontUtils();

    private FontUtils() {
    }

    public int getFontId(String path) {
        try {
            return Integer.parseInt(path.substring(path.lastIndexOf('_') + 1));
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** Blank for the default font. */
    public String getDisplayName(String path) {
        int id = getFontId(path);
        return id == 0 ? "" : "Font " + id;
    }

    public String getDefaultName() {
        return "Default";
    }
}
