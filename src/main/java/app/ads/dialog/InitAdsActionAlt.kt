package app.ads.dialog

import android.content.Context
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

/** Runs [AdHelper.initAds] when invoked. */
class InitAdsActionAlt(
    private val helper: AdHelper,
    private val context: Context
) : Lambda<Unit>(0), Function0<Unit> {
    /**
     * Invoking and calling initialize directly are equivalent; both pass the captured context.
     */
    override fun invoke() { initialize() }

    /** Runs [AdHelper.initAds] with the captured context. */
    fun initialize() {
        AdHelper.initAds(helper, context)
    }
}
