package app.camera.watermark.legacy.preview;

/** What a saved effect image is: its title, kind, source, mode and how many images it has. */
public final class SavedImageInfo {
    public String title;
    public String type;
    public String path;
    public String mode;
    public int count;
}
