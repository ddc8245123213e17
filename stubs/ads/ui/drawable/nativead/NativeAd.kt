// Stand-in for the ad network's native ad. An ad loads for a placement
// unless a test makes loading fail, and shows as a plain placeholder view naming its placement.
package ads.ui.drawable.nativead

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.TextView

class NativeAd(val placement: String) {

    /** The ad's placeholder view. */
    fun createView(context: Context): View = TextView(context).apply {
        text = "AD · $placement"
        gravity = Gravity.CENTER
        setTextColor(Color.BLACK)
        setBackgroundColor(0xFFFFE082.toInt())
    }

    companion object {
        /** Set by a test to make every load fail. */
        @JvmField
        var failLoads = false

        /** The ad for [placement], or null when loading fails. */
        @JvmStatic
        fun load(placement: String): NativeAd? = if (failLoads) null else NativeAd(placement)
    }
}
