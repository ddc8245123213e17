/*
 * Two-argument callback that records an error code and message on the held AdHelper, then calls
 * AdHelper.finish on it.
 */
package app.ads.dialog

internal class AdErrorAction(
    private val container: AdHelper
) : (Int, String) -> Unit {

    override fun invoke(code: Int, errMsg: String) {
        reportError(code, errMsg)
    }

    private fun reportError(code: Int, errMsg: String) {
        AdHelper.setCode(container, code)
        AdHelper.setError(container, errMsg)
        AdHelper.finish(container)
    }
}
