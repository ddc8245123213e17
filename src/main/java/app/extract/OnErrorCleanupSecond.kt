/*
 * Same steps as OnErrorCleanup: notify any cached ExtractListener, then remove the task.
 */
package app.extract

import kotlinx.coroutines.CoroutineScope

/**
 * The pending key is task.id().hashCode(), the same key OnErrorCleanup removes.
 */
class OnErrorCleanupSecond(private val callback: CallbackResult, private val task: ExtractTask) : suspend (CoroutineScope) -> Unit { override suspend fun invoke(scope: CoroutineScope) { (callback.cache() as? ExtractListener)?.onExtractEnd(task); callback.pending().remove(task.id().hashCode()) } }
