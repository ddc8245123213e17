package app.gallery.holder;

/** Kinds of overlay item: a picked or built-in image, an official mark, a name, a social tag, a font. */
public enum ItemType {
    CUSTOM_IMAGE, OFFICIAL, NAME, SOCIAL, FONT
}
