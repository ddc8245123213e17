package app.ads.watermark.fragment;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.talleno.cameraaccts.R;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import app.lib.core.module.storage.cache.ImageCache;
import solsaTia.HostActivity;

/** The baby prediction preview's back prompt, and the saving of its picture. */
public final class PreviewDialogs {
    public static final PreviewDialogs INSTANCE = new PreviewDialogs();

    /**
     * On back: once saved, the page closes; else a prompt offers to save first (retry) or to leave (finish).
     * True when the back press is taken care of.
     */
    public boolean showPrompt(HostActivity host, FragmentManager fragments, boolean isNoAds, boolean saved,
            Runnable finish, View.OnClickListener retry) {
        if (host == null || host.isFinishing()) return false;
        if (saved) {
            finish.run();
            return true;
        }
        new AlertDialog.Builder(host).setMessage(R.string.effects_leave_prompt)
                .setPositiveButton(R.string.effects_save, (d, w) -> retry.onClick(null))
                .setNegativeButton(R.string.effects_leave, (d, w) -> finish.run()).show();
        return true;
    }

    /**
     * Puts the two snapshots side by side, saves the picture to the cache and, with the app's watermark, to the
     * gallery; the two paths (picture, watermarked picture in the gallery), or none when saving fails.
     */
    public List<String> composeWatermark(HostActivity host, Bitmap first, Bitmap second) {
        List<String> paths = new ArrayList<>();
        try {
            Bitmap picture = Bitmap.createBitmap(first.getWidth() + second.getWidth(),
                    Math.max(first.getHeight(), second.getHeight()), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(picture);
            canvas.drawColor(Color.WHITE);
            canvas.drawBitmap(first, 0, 0, null);
            canvas.drawBitmap(second, first.getWidth(), 0, null);
            paths.add(ImageCache.saveToCache(host, picture, false));
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.WHITE);
            paint.setTextSize(Math.max(12, picture.getHeight() / 20f));
            canvas.drawText(host.getString(R.string.app_name), 8, picture.getHeight() - 8, paint);
            String watermarked = ImageCache.saveToCache(host, picture, false);
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, "baby_prediction_" + System.currentTimeMillis() + ".jpg");
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            Uri uri = host.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri == null) return new ArrayList<>();
            try (OutputStream out = host.getContentResolver().openOutputStream(uri)) {
                picture.compress(Bitmap.CompressFormat.JPEG, 95, out);
            }
            paths.add(watermarked);
        } catch (Exception e) {
            return new ArrayList<>();
        }
        return paths;
    }
}
