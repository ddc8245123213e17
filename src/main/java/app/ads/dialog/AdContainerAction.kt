/*
 * Zero-argument callback that shows the message fixed at construction on the given container.
 */
package app.ads.dialog

internal class AdContainerAction(
    private val container: AdContainer,
    private val message: String
) : () -> Unit {

    override fun invoke() {
        showMessage()
    }

    private fun showMessage() {
        container.show(message)
    }
}
