package app.filter.camera.lite

import android.content.Context
import com.blankj.utilcode.util.Utils

/** The application's context, for code that holds no context of its own: the App hands it to Utils at start. */
object APP {

    @JvmStatic
    fun appContext(): Context = Utils.getApp()
}
