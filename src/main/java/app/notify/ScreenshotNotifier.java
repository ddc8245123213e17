/*
 * Watches the media store for a just-taken screenshot and either shows a popup for it or stays
 * quiet, depending on app state and switches. It also periodically reports gallery size statistics
 * and posts three kinds of notifications that open the editor, the preview screen or the app's
 * launch activity. checkScreenshots is the entry point: it runs the gallery report first, then the
 * screenshot check, and schedules the next round through the message dispatcher only when no popup
 * was shown. Timestamps live in one private SharedPreferences file shared by all the time getters
 * and setters.
 */
package app.notify;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.StringRes;

import com.talleno.cameraaccts.R;
import app.filter.camera.lite.APP;

import java.util.ArrayList;
import java.util.List;

import app.common.main.service.ActivityRouter;
import app.common.main.service.page.EventCategories;
import app.common.main.service.page.PageSource;
import app.common.main.service.page.SaveOptions;
import app.webview.bootstrap.ShareConfig;
import app.common.main.util.media.MediaImage;
import app.common.main.util.media.EditRequest;
import app.common.main.util.store.MediaStoreQuery;
import app.core.main.module.config.UploadConfig;
import app.core.main.module.helper.AppForeground;
import app.core.main.module.helper.NotificationPoster;
import app.core.camera.settings.SettingsStore;
import app.core.main.module.stats.EventLogger;
import app.core.main.module.stats.EventReporter;
import app.core.main.module.stats.StatsLogger;
import app.core.main.module.task.MessageDispatcher;
import app.core.main.util.system.ActivityTracker;
import app.core.main.util.system.ScreenshotSwitches;

import solsaTia.EditorActivity;
import solsaTia.PreviewActivity;
import solsaTia.ScreenshotPopup;

public class ScreenshotNotifier implements Handler.Callback {
    /**
     * Lazily created by getInstance with double-checked locking; volatile so other threads never
     * see a half-built object.
     */
    public static volatile ScreenshotNotifier instance = null;
    public Context context;

    public static ScreenshotNotifier getInstance() {
        if (instance == null) {
            synchronized (ScreenshotNotifier.class) {
                if (instance == null) {
                    instance = new ScreenshotNotifier();
                }
            }
        }
        return instance;
    }

    public ScreenshotNotifier() {
        // Holds the application context, so the notifier does not keep any activity alive.
        this.context = APP.appContext();
        getResString(R.string.xy);
        getResString(R.string.xz);
        getResString(R.string.xc);
        getResString(R.string.xd);
        getResString(R.string.xa);
        getResString(R.string.xb);
        new ArrayList<>();
        new ArrayList<>();
        NotifierPrefs.INSTANCE.prepare().load();
    }

    public final String getResString(@StringRes int resId) {
        return APP.appContext().getString(resId);
    }

    public long getNotifyTime() {
        // Returns -1 when no time has been saved yet.
        return this.context.getSharedPreferences("AceNofity", Context.MODE_PRIVATE).getLong("time", -1L);
    }

    public void saveNotifyTime(long time) {
        this.context.getSharedPreferences("AceNofity", Context.MODE_PRIVATE).edit().putLong("time", time).apply();
    }

    public void checkScreenshots(Looper looper) {
        uploadGalleryIfDue();
        // Foreground state is passed on as isNewVersionSupported and makes notifyLatestScreenshot
        // skip the popup.
        boolean isNewVersionSupported = AppForeground.isForeground(this.context);

        if (SettingsStore.getInstance().isScreenshotsEnabled()
                && notifyLatestScreenshot(isNewVersionSupported, isNotifyEnabled())) {
            return;
        }
        scheduleMessage(looper);
    }

    public void scheduleMessage(Looper looper) {
        MessageDispatcher.Companion.getInstance().dispatch();
    }

    @Override
    public boolean handleMessage(Message message) {
        // Only message code 5 triggers a new round. Returning false in both branches lets the
        // Handler's own handleMessage still run.
        if (message == null || message.what != 5) {
            return false;
        }
        scheduleMessage(WorkerThread.getInstance().getLooper());
        return false;
    }

    public final boolean isNotifyEnabled() {
        return ScreenshotSwitches.isCacheEnabled() || ScreenshotSwitches.isFallbackEnabled();
    }

    public final boolean notifyLatestScreenshot(boolean isNewVersionSupported, boolean isNotifyEnabled) {
        MediaImage image = null;
        // Seconds, matching the unit MediaStoreQuery.query takes as its lower time bound.
        long currentTime = System.currentTimeMillis() / 1000;
        long lastScreenshotsTime = getLastScreenshotsTime();
        // images added within the last 10 seconds
        List<MediaImage> recentImages = MediaStoreQuery.query(this.context, currentTime - 10);

        int i = 0;
        while (i < recentImages.size()) {
            // Takes the first image that is not timestamped in the future and lives in a
            // screenshot album. For example, at currentTime 1000 the query covers 990 onward, and
            // an image stamped 1002 is skipped.
            if (recentImages.get(i).getTime().getTime() / 1000 <= currentTime && isScreenshotName(recentImages.get(i).getName())) {
                image = recentImages.get(i);
                recentImages.clear();
                break;
            }
            i++;
        }
        if (image != null) {
            // Saved as soon as a screenshot is found, even when the popup is then suppressed.
            saveLastScreenshotsTime(currentTime);
            // In the foreground no popup is shown. The skip is logged only when the preview screen
            // is also running.
            if (isNewVersionSupported) {
                boolean isPreviewRunning = ActivityTracker.isRunning(PreviewActivity.class, this.context);
                if (isNewVersionSupported && isPreviewRunning) {
                    StatsLogger.logSkipped("screenshot");
                }
                return false;
            }
            // When either cache or fallback mode is on, the popup is suppressed and the caller
            // schedules the next check.
            if (isNotifyEnabled) {
                return false;
            }
            ScreenshotPopup.show(this.context, image.getPath());
            StatsLogger.logShown("screenshot_window_ui");
            return true;
        }
        return false;
    }

    public final boolean isScreenshotName(String name) {
        // With the all-names switch on, the CJK literal, "screenshot" and "screenshots" match.
        // Otherwise only "screenshots" matches, so "Screenshot" passes only when the switch is on.
        // Case is ignored except for the CJK literal.
        if (ScreenshotSwitches.allAlbumNames()) {
            if ("截屏".equals(name)) {
                return true;
            }
            if ("screenshot".equalsIgnoreCase(name)) {
                return true;
            }
            if ("screenshots".equalsIgnoreCase(name)) {
                return true;
            }
            return false;
        }
        if ("screenshots".equalsIgnoreCase(name)) {
            return true;
        }
        return false;
    }

    public final void saveLastUploadGalleryTime(long time) {
        // Uses commit, which writes synchronously, unlike the apply calls elsewhere.
        this.context.getSharedPreferences("AceNofity", Context.MODE_PRIVATE).edit().putLong("LastUploadGalleryTime", time).commit();
    }

    public final long getLastGalleryUploadTime() {
        return this.context.getSharedPreferences("AceNofity", Context.MODE_PRIVATE).getLong("LastUploadGalleryTime", -1L);
    }

    public void uploadGalleryIfDue() {
        // The interval is in seconds and is scaled to milliseconds; an interval of 3600 means
        // 3,600,000 ms. A stored time of -1 makes the first call always due.
        if (UploadConfig.getInstance(APP.appContext()).isGalleryUploadEnabled() && System.currentTimeMillis() - getLastGalleryUploadTime() > UploadConfig.getInstance(APP.appContext()).getUploadInterval() * 1000) {
            // Stamped before counting, so a failed or empty count still waits a full interval
            // before the next attempt.
            saveLastUploadGalleryTime(System.currentTimeMillis());
            // filled with the picture count and the last picture time
            long[] data = new long[]{-1, -1};
            MediaStoreQuery.count(APP.appContext(), data);
            // data[0] stays -1 unless the count filled it, and then nothing is reported.
            if (data[0] >= 0) {
                Bundle bundle = new Bundle();
                bundle.putLong("pic_count_l", data[0]);
                bundle.putLong("last_time_l", data[1]);
                EventReporter.report(67273845, bundle);
            }
        }
    }

    public final void saveLastScreenshotsTime(long time) {
        this.context.getSharedPreferences("AceNofity", Context.MODE_PRIVATE).edit().putLong("LastScreenshotsTime", time).apply();
    }

    public final long getLastScreenshotsTime() {
        return this.context.getSharedPreferences("AceNofity", Context.MODE_PRIVATE).getLong("LastScreenshotsTime", -1L);
    }

    public void showNewPhotoNotification(Context context, List<MediaImage> list, String title, String content) {
        // A null or empty list posts nothing and logs nothing.
        if (list != null && list.size() > 0) {
            EditorActivity.Launcher launcher = EditorActivity.launcher;
            EditRequest.Builder notification = new EditRequest.Builder();
            notification.setEditable(true);
            notification.setShareable(true);
            notification.setPageSource(new PageSource("gallery_page", "edit_page"));
            notification.setCategories(new EventCategories());
            notification.setOptions(new SaveOptions());
            notification.setFrom("newphoto");
            notification.setTitle(false, title);
            // Request code 0 with FLAG_UPDATE_CURRENT means an existing matching PendingIntent
            // gets its extras replaced by this request, rather than a second one being created.
            NotificationPoster.showNotification(title, content, list, PendingIntent.getActivity(context, 0, launcher.createIntent(context, notification.build()), PendingIntent.FLAG_UPDATE_CURRENT));
            EventLogger.log("notification_notice", "show", title, "newphoto");
        }
    }

    public void showGalleryNotification(Context context, List<MediaImage> list, String title, String content) {
        if (list != null && list.size() > 0) {
            ShareConfig shareConfig = new ShareConfig();
            shareConfig.source = "inbackground";
            shareConfig.fromCamera = false;
            shareConfig.page = "gallery_page";
            shareConfig.title = title;
            // Tapping opens the preview screen on the first image of the list.
            NotificationPoster.showNotification(title, content, list, PendingIntent.getActivity(context, 0, PreviewActivity.createIntent(context, shareConfig, list.get(0).getPath()), PendingIntent.FLAG_UPDATE_CURRENT));
            EventLogger.log("notification_notice", "show", title, "inbackground");
        }
    }

    public void showOperateNotification(Context context, String params, String iconUrl, String title, String channel) {
        Intent operateIntent = new Intent(context, ActivityRouter.instance.getLaunchActivity());
        operateIntent.putExtra("notification_extra_tag", "operate");
        operateIntent.putExtra("extra_title", title);
        operateIntent.putExtra("extra_url", params);
        // NEW_TASK is needed because the context may not be an activity. CLEAR_TOP brings an
        // existing launch activity forward instead of stacking a copy.
        operateIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, operateIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        List<MediaImage> items = new ArrayList<>();
        // With no icon the item list is empty. Otherwise the icon URL travels as the name of a
        // placeholder MediaImage.
        if (iconUrl != null) {
            MediaImage image = new MediaImage(context);
            image.setName(iconUrl);
            items.add(image);
        }
        NotificationPoster.showNotification(title, channel, items, pendingIntent);
        EventLogger.log("notification_notice", "show", title, "operate");
    }
}
