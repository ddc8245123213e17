package lib.ui.util.bar

import android.content.Context
import com.gyf.immersionbar.ImmersionBar

/** The status bar's height in pixels. */
fun Context.statusBarHeight(): Int = ImmersionBar.getStatusBarHeight(this)
