/*
 * Wraps a native ad in a cell that, once bound, holds the ad's own view with a close label laid
 * over its top end corner. A tap on the label hands the bound position to the delete listener;
 * with no listener set, the tap does nothing.
 */
package solsaTia

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import ads.ui.drawable.nativead.NativeAd
import app.filter.camera.lite.ad.listener.OnClickDeleteListener

/** A native-ad cell: the ad's view with a close button that reports the delete. */
class NativeAdItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    private var onClickDeleteListener: OnClickDeleteListener? = null

    fun setOnClickDeleteListener(listener: OnClickDeleteListener) {
        onClickDeleteListener = listener
    }

    fun bindNativeAd(nativeAd: NativeAd, position: Int) {
        // Clearing first lets a reused cell be bound again without stacking a second ad view and
        // close label.
        removeAllViews()
        addView(nativeAd.createView(context))
        val close = TextView(context)
        close.setText(R.string.puzzle_ad_close)
        // The position is captured when the cell is bound, so a tap reports the position the cell
        // was last bound with.
        close.setOnClickListener { onClickDeleteListener?.onDelete(position) }
        addView(close, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.END))
    }
}
