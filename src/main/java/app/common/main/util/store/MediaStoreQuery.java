package app.common.main.util.store;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.common.main.util.media.MediaImage;

/**
 * Reads the pictures of the media store.
 */
public final class MediaStoreQuery {

    private MediaStoreQuery() {
    }

    /** The pictures added at or after the given time (in seconds), newest first; empty when unreadable. */
    public static List<MediaImage> query(Context context, long sinceSec) {
        List<MediaImage> pictures = new ArrayList<>();
        String[] columns = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Images.Media.DATE_ADDED};
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns,
                MediaStore.Images.Media.DATE_ADDED + " >= ?", new String[] {String.valueOf(sinceSec)},
                MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                pictures.add(new MediaImage(cursor.getString(0), cursor.getString(1), new Date(cursor.getLong(2) * 1000)));
            }
        }
        return pictures;
    }

    /** Fills data with the number of pictures and the time (in seconds) the newest was added; unchanged when unreadable. */
    public static void count(Context context, long[] data) {
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] {MediaStore.Images.Media.DATE_ADDED}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            if (cursor == null) return;
            data[0] = cursor.getCount();
            data[1] = cursor.moveToFirst() ? cursor.getLong(0) : -1;
        }
    }
}
