package libs.ui.statusbar.ktx

import android.app.Activity
import android.view.View

import app.privacy.ServiceAccessor

/** A transparent status bar over the screen. */
fun Activity.prepareWindow() {
    ServiceAccessor.setTransparentStatusBar(this)
}

/** Lays the content out under the status bar; the screen pads its top by statusBarHeight(). */
fun Activity.applyWindowFlags() {
    window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or
        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
}

fun Activity.statusBarHeight(): Int = ServiceAccessor.getStatusBarHeight(this)
