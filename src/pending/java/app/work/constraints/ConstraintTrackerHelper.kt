/*
 * Starts constraint tracking for a product source. track launches a ResumableBlock built from the
 * source, the query and the listener in a new scope on the given dispatcher, and returns what
 * CoroutineLauncher.launch gives back, typed as ChatSession.
 */
package app.work.constraints

import app.common.ProductQuery
import app.coroutines.ChatSession
import app.coroutines.CoroutineLauncher
import app.coroutines.IoDispatcher
import app.paywall.ResumableBlock
import app.product.ProductSource
import app.work.core.Logger

object ConstraintTrackerHelper {
    @JvmField
    val TAG = Logger.tagWithPrefix("WorkConstraintsTracker")

    @JvmStatic
    fun ProductSource.track(
        spec: ProductQuery,
        dispatcher: IoDispatcher,
        listener: ConstraintOutput
    ): ChatSession {
        return CoroutineLauncher.launch(CoroutineLauncher.createScope(dispatcher), null, null,
            ResumableBlock(
                this,
                spec,
                listener,
                null,
                2
            ),
            3
        )
    }
}
