/*
 * Suspend block that ends a task: notifies the cached listener, if it is an ExtractListener.
 */
package app.extract

import kotlinx.coroutines.CoroutineScope

/**
 * Then removes the pending entry keyed by the hashCode of the task's id.
 */
class OnErrorCleanup(private val callback: CallbackResult, private val task: ExtractTask) : suspend (CoroutineScope) -> Unit { override suspend fun invoke(scope: CoroutineScope) { (callback.cache() as? ExtractListener)?.onExtractEnd(task); callback.pending().remove(task.id().hashCode()) } }
