package app.common.lib.module.helper;

import android.graphics.Bitmap;

import app.music.MusicTemplate;
import solsaTia.PhotoAnimationView;

/** Puts a photo into the animated photo view under a music template. */
public final class CoverRenderer {

    private CoverRenderer() {
    }

    public static void bind(PhotoAnimationView view, MusicTemplate template, Bitmap cover) {
        if (view == null) return;
        view.setImageBitmap(cover);
        view.setContentDescription(template.name);
        view.play();
    }
}
