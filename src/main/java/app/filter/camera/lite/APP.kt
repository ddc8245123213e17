package app.filter.camera.lite

import android.content.Context

/** The application's context, for code that holds no context of its own. */
object APP {

    /** The process's Application, as Android's ActivityThread holds it; the app has no Application class of its own to keep it. */
    @JvmStatic
    fun appContext(): Context =
        Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as Context
}
