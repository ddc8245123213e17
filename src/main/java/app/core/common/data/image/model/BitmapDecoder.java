package app.core.common.data.image.model;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/** A cached image's own decoding: its bitmap options, used when enabled. */
public final class BitmapDecoder {
    private final BitmapFactory.Options options;

    public BitmapDecoder(BitmapFactory.Options options) {
        this.options = options;
    }

    public Boolean isEnabled() {
        return options != null;
    }

    public Bitmap decode(byte[] data) {
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }
}
