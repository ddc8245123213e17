/*
 * Calls the listener's onShow when invoked; nothing happens if listener is null.
 */
package app.ads.dialog

internal class AdShowAction(
    private val listener: AdHelper.Listener?
) : () -> Unit {

    override fun invoke() {
        showAd()
    }

    private fun showAd() {
        listener?.onShow()
    }
}
