/*
 * Supplies one shared zero-argument callback whose invocation has no effect at all.
 */
package app.ads.dialog

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

/** No operation placeholder */
object NoOpAction : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {}
}
