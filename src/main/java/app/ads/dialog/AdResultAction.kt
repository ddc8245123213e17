/*
 * String callback that sets the held AdHelper's code to 0, puts the string in its params under
 * key.keyName(), then saves with that fragment.
 */
package app.ads.dialog

import app.ads.dialog.ui.BaseFragment

internal class AdResultAction(
    private val container: AdHelper,
    private val key: BaseFragment
) : (String) -> Unit {

    override fun invoke(it: String) {
        storeResult(it)
    }

    private fun storeResult(it: String) {
        AdHelper.setCode(container, 0)
        AdHelper.params(container)[key.keyName()] = it
        AdHelper.save(container, key)
    }
}
