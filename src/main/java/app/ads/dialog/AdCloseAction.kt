/*
 * Callback that calls the listener's onClose; nothing happens if listener is null.
 */
package app.ads.dialog

internal class AdCloseAction(
    private val listener: AdHelper.Listener?
) : () -> Unit {

    override fun invoke() {
        closeAd()
    }

    private fun closeAd() {
        listener?.onClose()
    }
}
