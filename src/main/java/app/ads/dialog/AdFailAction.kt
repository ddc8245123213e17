/*
 * Calls the listener's onFail when invoked; nothing happens if listener is null.
 */
package app.ads.dialog

internal class AdFailAction(
    private val listener: AdHelper.Listener?
) : () -> Unit {

    override fun invoke() {
        failAd()
    }

    private fun failAd() {
        listener?.onFail()
    }
}
