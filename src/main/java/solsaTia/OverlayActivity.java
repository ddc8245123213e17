/*
 * Shows a single overlay image handed in through the intent and closes itself after any user
 * response, reporting each response as a click event. onCreate reads the overlay and install-day
 * extras into fields, loads the image, stores the show time in shared prefs and records the
 * overlay in the history, then wires the close button, image and root view. reportEvent reads the
 * same two fields, so every close path (button, image, blank area, back key, touch action 4) sends
 * one event tagged with its own location string before finishing.
 */
package solsaTia;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.filter.camera.common.pref.CommonSharedPrefs;
import com.talleno.cameraaccts.R;

import core.ui.common.component.event.EventTracker;
import app.navigation.deeplink.DeepLinkNavigator;
import app.core.common.util.overlay.OverlayHistory;
import app.core.common.util.overlay.Overlay;

/**
 * 覆盖层页面
 */
public final class OverlayActivity extends Activity {
    /**
     * Filled from the "key_overlay" extra in onCreate; when it is missing the activity finishes
     * before any image load, prefs write or listener setup, and the readers below still handle
     * null.
     */
    public Overlay overlay;

    /**
     * Passed unchanged into every tracked event; stays null when the intent has no
     * "key_show_on_install_day" extra.
     */
    public String showOnInstallDay;

    public static final void onCloseClick(OverlayActivity this$0, View it) {
        this$0.reportEvent("close_btn");
        this$0.finish();
    }

    /**
     * Reports "click_btn", opens the overlay's page id with "overlay_page" as the source, then
     * finishes; a null overlay or a null page id is sent as an empty string.
     */
    public static final void onImageClick(OverlayActivity this$0, View view) {
        this$0.reportEvent("click_btn");
        DeepLinkNavigator.Companion navigator = DeepLinkNavigator.Companion;
        Overlay overlay = this$0.overlay;
        String pageId = (overlay == null) ? null : overlay.getPageId();
        if (pageId == null) pageId = "";
        navigator.navigate(pageId, this$0, "overlay_page");
        this$0.finish();
    }

    public static final void onBlankClick(OverlayActivity this$0, View it) {
        this$0.reportEvent("close_blank");
        this$0.finish();
    }

    @Override
    public void onBackPressed() {
        // The event is reported before super, because super closes the activity.
        reportEvent("close_back");
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Outside-touch watching lets touches beyond the window reach onTouchEvent, which then
        // treats action 4 as a blank tap.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
        getWindow().setFlags(32, 32);
        setContentView(R.layout.b3);
        getWindow().setLayout(-1, -2);

        this.overlay = (Overlay)getIntent().getParcelableExtra("key_overlay");
        this.showOnInstallDay = getIntent().getStringExtra("key_show_on_install_day");
        if (this.overlay == null) {
            finish();
            return;
        }


        RequestManager glide = Glide.with((Activity)this);
        RequestBuilder<Drawable> url = glide.load((this.overlay == null) ? null : this.overlay.getImageUrl());
        url.centerCrop().into((ImageView)findViewById(com.filter.camera.lite.R.id.iv_image));


        String prefName = "overlay";
        String prefKey = "lastShowTime";

        // Stamps the current time in milliseconds under "lastShowTime" in the "overlay" prefs each
        // time an overlay is actually shown.
        CommonSharedPrefs.putLong(prefName, this, prefKey, System.currentTimeMillis());
        if (this.overlay != null) {
            OverlayHistory.instance.recordOverlay(this.overlay);
        }

        ((ImageView)findViewById(com.filter.camera.lite.R.id.iv_close)).setOnClickListener(it -> onCloseClick(this, it));
        ((ImageView)findViewById(com.filter.camera.lite.R.id.iv_image)).setOnClickListener(it -> onImageClick(this, it));
        ((ConstraintLayout)findViewById(com.filter.camera.lite.R.id.root_view)).setOnClickListener(it -> onBlankClick(this, it));
    }

    /**
     * Builds a "pg_pull" click event from the overlay's page name and type (null when there is no
     * overlay), the install-day value and the given location; the locations used are close_btn,
     * click_btn, close_blank and close_back.
     */
    public final void reportEvent(String location) {
        Overlay overlay = this.overlay;
        String pageName = (overlay == null) ? null : overlay.getPageName();
        Overlay overlay1 = this.overlay;
        String pageType = (overlay1 == null) ? null : overlay1.getPageType();
        EventTracker.trackClick("pg_pull", null, null, this.showOnInstallDay, pageName, null, pageType, null, null, location, null, null, null, null, null, null, null, 130470, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Integer action = (event == null) ? null : Integer.valueOf(event.getAction());
        // A null event or any action other than 4 goes to the default handling; action 4 takes the
        // same path as a blank-area tap and returns true to consume it.
        if (action == null || action.intValue() != 4) return super.onTouchEvent(event);
        reportEvent("close_blank");
        finish();
        return true;
    }
}
