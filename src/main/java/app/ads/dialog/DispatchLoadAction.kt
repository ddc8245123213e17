package app.ads.dialog

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

/**
 * Action that loads the ad with arguments from the host helper.
 */
class DispatchLoadAction(
    private val backing: AdContainer,
    private val helper: AdHelper
) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() { dispatchLoad() }

    /** Executes the backing ad load with the current [helper] arguments. */
    fun dispatchLoad() {
        // loadArgs is evaluated on each call, so helper state at invoke time is used.
        backing.loadAd(AdHelper.loadArgs(helper))
    }
}
