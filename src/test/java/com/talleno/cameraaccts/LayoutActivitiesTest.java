/*
 * Builds every activity declared in the manifest whose name starts with com.talleno.cameraaccts.
 * and checks that each shows its own name as text, failing unless exactly 36 are built. For
 * example, a class named FooActivity must have a first content child that is a TextView reading
 * "Foo". A screen whose first child is not a TextView fails with a ClassCastException.
 */
package com.talleno.cameraaccts;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.view.ViewGroup;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The 36 layout-only screens under com.talleno.cameraaccts start from the manifest and show their layout. */
@RunWith(RobolectricTestRunner.class)
public class LayoutActivitiesTest {

    @Test
    public void eachLayoutScreenShowsItsLayout() throws Exception {
        android.content.Context context = RuntimeEnvironment.getApplication();
        ActivityInfo[] declared = context.getPackageManager()
                .getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        int shown = 0;
        for (ActivityInfo info : declared) {
            // The trailing dot keeps out classes in packages that merely share the prefix.
            if (!info.name.startsWith("com.talleno.cameraaccts.")) continue;
            Class<? extends Activity> type = Class.forName(info.name).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type).setup().get();
            ViewGroup content = activity.findViewById(android.R.id.content);
            TextView text = (TextView) content.getChildAt(0);
            assertEquals(type.getSimpleName().replace("Activity", ""), text.getText().toString());
            shown++;
        }
        // The count catches screens that are added to or dropped from the manifest.
        assertEquals(36, shown);
    }
}
