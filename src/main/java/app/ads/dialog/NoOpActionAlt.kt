/*
 * Provides a singleton Function0 callback that returns Unit and changes no state when invoked.
 */
package app.ads.dialog

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

/** No operation placeholder */
object NoOpActionAlt : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {}
}
