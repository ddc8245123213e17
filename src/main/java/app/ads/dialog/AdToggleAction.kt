/*
 * Callback that sets the container loading exactly when helper.isReady(count) is false, checking
 * readiness again on every call.
 */
package app.ads.dialog

internal class AdToggleAction(
    private val container: AdContainer,
    private val helper: AdHelper,
    private val count: Int
) : () -> Unit {

    override fun invoke() {
        applyToggle()
    }

    private fun applyToggle() {
        container.setLoading(!helper.isReady(count))
    }
}
