package app.ui.watermark.base.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.talleno.cameraaccts.R;

import app.camera.watermark.legacy.preview.SavedImageInfo;

/**
 * Shows a saved effect image (the watermarked one, as saved to the gallery) with its title. Removing the
 * watermark is for VIP members only, so no such option is offered while unpaid.
 */
public final class WatermarkDialog {
    public static AlertDialog showWatermark(Context context, String watermarked, String original, SavedImageInfo info,
            Object listener, int count, int columns, int style, int mask, Object marker) {
        ImageView image = new ImageView(context);
        image.setId(R.id.watermark_image);
        image.setImageBitmap(BitmapFactory.decodeFile(watermarked));
        AlertDialog dialog = new AlertDialog.Builder(context).setTitle(info.title).setView(image)
                .setMessage(R.string.effects_saved).setPositiveButton(android.R.string.ok, null).create();
        dialog.show();
        return dialog;
    }
}
