package app.ads.dialog

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

/**
 * Action that marks the container empty when the helper has no pages.
 */
class EmptyCheckAction(
    private val backing: AdContainer,
    private val helper: AdHelper
) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() { checkEmpty() }

    fun checkEmpty() {
        // Empty only when the helper holds zero pages; any page clears the flag.
        backing.setEmpty(helper.pages.size == 0)
    }
}
