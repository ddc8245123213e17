package cartoon.task;

import android.content.Context;
import android.content.Intent;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import solsaTia.CameraActivity;

/**
 * Opens the home screen.
 */
public final class HomeLauncher {

    public static final HomeLauncher instance = new HomeLauncher();

    public final void launch(Context context, Function1<? super Intent, Unit> configure) {
        CameraActivity.CameraNavigator.launch(context, configure);
    }

    /** The form with defaults: bit 2 of the mask leaves out configure. */
    public static void launch(HomeLauncher task, Context context, Function1<? super Intent, Unit> configure, int mask, Object marker) {
        task.launch(context, (mask & 2) != 0 ? null : configure);
    }
}
