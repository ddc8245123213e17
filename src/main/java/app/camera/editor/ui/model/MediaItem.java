package app.camera.editor.ui.model;

import app.gallery.holder.ItemType;

/**
 * One overlay item: its kind, its path ("add" for the picker row, "0" for the built-in image, a
 * file path for a picked image, a font key for a font), how many paid items it holds, its icon.
 */
public class MediaItem {
    public final ItemType type;
    public final String path;
    public final int count;
    public final int iconRes;

    public MediaItem(ItemType type, String path, int count, int iconRes) {
        this.type = type;
        this.path = path;
        this.count = count;
        this.iconRes = iconRes;
    }

    public ItemType getType() {
        return type;
    }

    public String getPath() {
        return path;
    }

    public int getCount() {
        return count;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getFilePath() {
        return path;
    }
}
