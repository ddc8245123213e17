package app.ads.dialog

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

/**
 * Action that refreshes the backing ad container.
 */
class RefreshAdAction(
    private val backing: AdContainer
) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() { refresh() }

    /** Refreshes the backing ad container. */
    fun refresh() {
        // Refresh is forwarded on every invoke to the constructor's container.
        backing.refresh()
    }
}
