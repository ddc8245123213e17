package app.extract

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.util.concurrent.ConcurrentHashMap

/**
 * Takes the results of 7z extractions: holds the pending tasks by the hash of their id, tells the
 * listener when each ends, and runs a failed task's cleanup in the scope.
 */
class CallbackResult(private val listener: ExtractListener?, private val scope: CoroutineScope) {

    private val pending = ConcurrentHashMap<Int, ExtractTask>()

    fun cache(): Any? = listener

    fun pending(): MutableMap<Int, ExtractTask> = pending

    fun onSuccess(task: ExtractTask) {
        pending.remove(task.id().hashCode())
        listener?.onExtractEnd(task)
    }

    fun onFailure(cleanup: suspend (CoroutineScope) -> Unit) {
        scope.launch { cleanup(this) }
    }
}
