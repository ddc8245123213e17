package app.core.common.data.image.model;

/** A cached image's bytes and, when it was stored with one, its own decoder. */
public final class CachedImage {
    private final byte[] bytes;
    private final BitmapDecoder options;

    public CachedImage(byte[] bytes, BitmapDecoder options) {
        this.bytes = bytes;
        this.options = options;
    }

    public byte[] toBytes() {
        return bytes;
    }

    public BitmapDecoder getOptions() {
        return options;
    }
}
