/*
 * Shows the about page with the installed app's version name filled into its layout; other screens
 * open it through Companion.start.
 */
package solsaTia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.talleno.cameraaccts.R;

import common.data.app.info.AppInfo;

/**
 * The about page: the app's name and version.
 */
public final class AboutUsActivity extends Activity {

    public static final Companion Companion = new Companion();

    public static final class Companion {

        public final void start(Context context) {
            Intent intent = new Intent(context, AboutUsActivity.class);
            // A context that is not an activity has no task to start into, so Android needs
            // FLAG_ACTIVITY_NEW_TASK.
            if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set first so that the version view can be found.
        setContentView(R.layout.nc_camera_activity_about_us);
        ((TextView) findViewById(R.id.about_us_version)).setText(AppInfo.getVersionText());
    }
}
