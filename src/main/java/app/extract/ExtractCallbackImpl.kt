/*
 * Forwards native 7z extraction outcomes to a CallbackResult for one ExtractTask.
 */
package app.extract

import com.hzy.lib7z.IExtractCallback

class ExtractCallbackImpl(private val callback: CallbackResult, private val task: ExtractTask) : IExtractCallback {
    /**
     * Error code and message are discarded; failure carries a cleanup block instead of error
     * details.
     */
    override fun onError(errCode: Int, msg: String?) { callback.onFailure(OnErrorCleanup(callback, task)) }

    override fun onSucceed() { callback.onSuccess(task) }
}
