package app.common.main.util.media;

import android.app.Activity;
import android.content.Context;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.activity.result.contract.ActivityResultContract;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Picks one photo from the media store with the system's image picker (ACTION_PICK on MediaStore images).
 * A screen registers it with registerForActivityResult(new PhotoPicker(), uri -> …) and launches it with null;
 * the answer is the picked photo's Uri, or null when the user picked none.
 */
public final class PhotoPicker extends ActivityResultContract<Void, Uri> {

    @Override
    public Intent createIntent(Context context, Void input) {
        return new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
    }

    @Override
    public Uri parseResult(int resultCode, Intent intent) {
        return resultCode == Activity.RESULT_OK && intent != null ? intent.getData() : null;
    }

    /**
     * The Uri of a photo given as a Uri or as a file path; a file of the media store gets its media-store Uri,
     * which other apps may be granted to read.
     */
    public static Uri uriOf(Context context, String photo) {
        if (photo.contains("://")) return Uri.parse(photo);
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] {MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=?", new String[] {photo}, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0));
            }
        }
        return Uri.fromFile(new File(photo));
    }

    /** The photo behind the Uri, or null when it cannot be read or is no image. */
    public static Bitmap decode(Context context, Uri photo) {
        try (InputStream in = context.getContentResolver().openInputStream(photo)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }
}
