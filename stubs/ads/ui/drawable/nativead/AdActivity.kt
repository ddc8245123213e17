// Stand-in for the ad network's full-screen ad screen. It shows the placement's
// ad placeholder with a close button; closing it returns to the screen that opened it.
package ads.ui.drawable.nativead

import android.app.Activity
import android.os.Bundle
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout

class AdActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val placement = intent.getStringExtra(EXTRA_PLACEMENT).orEmpty()
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(NativeAd(placement).createView(context), LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
            addView(Button(context).apply { text = "Close"; setOnClickListener { finish() } })
        })
    }

    companion object {
        const val EXTRA_PLACEMENT = "placement"
    }
}
