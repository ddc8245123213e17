package app.ads.dialog

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

/**
 * Action that closes the backing ad container.
 */
class CloseAdAction(
    private val backing: AdContainer
) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() { close() }

    /** Closes the backing ad container. */
    fun close() {
        // Each invoke forwards to the same container captured at construction.
        backing.close()
    }
}
