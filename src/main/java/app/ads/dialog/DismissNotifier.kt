package app.ads.dialog

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

/**
 * Action that notifies [AdHelper.AdListener] when the ad is dismissed.
 */
class DismissNotifier(
    private val backing: AdHelper.AdListener?
) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() { dismiss() }

    /** Notifies [backing] of dismissal if the listener is provided. */
    fun dismiss() {
        // A null listener makes dismissal a no-op rather than throwing.
        backing?.onAdDismiss()
    }
}
