package app.font.typeface;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;

/** Loads a font by family name; a blank name is the default font (null). */
public final class FontLoader {
    public static final Companion Companion = new Companion();

    private FontLoader() {
    }

    public static final class Companion {
        private Companion() {
        }

        public Typeface load(Context context, String name) {
            return TextUtils.isEmpty(name) ? null : Typeface.create(name, Typeface.NORMAL);
        }
    }
}
