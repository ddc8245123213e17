/*
 * Callback that passes the flag fixed at construction to the container's setEnabled.
 */
package app.ads.dialog

internal class AdFlagAction(
    private val container: AdContainer,
    private val flag: Boolean
) : () -> Unit {

    override fun invoke() {
        applyFlag()
    }

    private fun applyFlag() {
        container.setEnabled(flag)
    }
}
