package app.core.main.module.helper;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import java.util.List;

import app.common.main.util.media.MediaImage;
import app.filter.camera.lite.APP;

/**
 * Posts the app's notice on its channel "notice": title, text, the number of pictures it is about, and the
 * screen a tap opens. A new notice replaces the last.
 */
public final class NotificationPoster {

    public static final String CHANNEL = "notice";
    public static final int ID = 1001;

    private NotificationPoster() {
    }

    public static void showNotification(String title, String content, List<MediaImage> items, PendingIntent tap) {
        Context context = APP.appContext();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, CHANNEL, NotificationManager.IMPORTANCE_DEFAULT));
        }
        manager.notify(ID, new NotificationCompat.Builder(context, CHANNEL)
                .setSmallIcon(android.R.drawable.ic_menu_gallery)
                .setContentTitle(title)
                .setContentText(content)
                .setNumber(items.size())
                .setContentIntent(tap)
                .setAutoCancel(true)
                .build());
    }
}
