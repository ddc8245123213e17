package app.photo.core.util.device

import android.content.Context

/** What the device knows about its user. */
class AppSettings private constructor(private val context: Context) {

    /** "new" on the first day after the app was installed, "old" afterwards. */
    fun userType(): String {
        val installed = context.packageManager.getPackageInfo(context.packageName, 0).firstInstallTime
        return if (System.currentTimeMillis() - installed < 24 * 60 * 60 * 1000L) "new" else "old"
    }

    companion object {
        @JvmStatic
        fun get(context: Context) = AppSettings(context.applicationContext)
    }
}
