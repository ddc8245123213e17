package app.camera.module.ui.share;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.talleno.cameraaccts.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.common.base.ui.ToastUtils;

/** Hands pictures (or videos) to other apps through the system share sheet. */
public final class ShareHelper {

    private ShareHelper() {
    }

    /**
     * Shares the files of paths that exist, each through the app's file provider; with none, the user is told so.
     * A title heads the share sheet, a text goes along, and a package keeps the share to that app.
     */
    public static void startShare(Activity activity, String title, String text, String targetPackage, List<String> paths, boolean video) {
        ArrayList<Uri> uris = new ArrayList<>();
        for (String path : paths) {
            File file = path == null || path.isEmpty() ? null : new File(path);
            if (file != null && file.isFile()) {
                uris.add(FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file));
            }
        }
        if (uris.isEmpty()) {
            ToastUtils.show(activity, activity.getString(R.string.complete_share_none));
            return;
        }
        Intent send = new Intent(uris.size() == 1 ? Intent.ACTION_SEND : Intent.ACTION_SEND_MULTIPLE)
                .setType(video ? "video/*" : "image/*")
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (uris.size() == 1) send.putExtra(Intent.EXTRA_STREAM, uris.get(0));
        else send.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        if (text != null) send.putExtra(Intent.EXTRA_TEXT, text);
        if (targetPackage != null) send.setPackage(targetPackage);
        activity.startActivity(Intent.createChooser(send, title));
    }
}
