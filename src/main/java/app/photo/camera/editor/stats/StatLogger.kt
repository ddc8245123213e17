package app.photo.camera.editor.stats

import android.util.Log

/** Event log of the photo editor's features. */
object StatLogger {
    @JvmStatic
    fun logEvent(name: String, action: String, value: String) {
        Log.i("Stats", "$name $action $value")
    }
}
