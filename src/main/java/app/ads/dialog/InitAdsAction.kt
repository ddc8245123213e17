package app.ads.dialog

import android.content.Context
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

/**
 * Action that initializes ads through the helper.
 */
class InitAdsAction(
    private val helper: AdHelper,
    private val context: Context
) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() { initialize() }

    /** Runs [AdHelper.initAds] with the captured context. */
    fun initialize() {
        // Every invoke calls initAds again with the context captured at construction.
        AdHelper.initAds(helper, context)
    }
}
