package app.cache

import android.graphics.drawable.Drawable
import app.events.SubscriptionMapping
import app.resolve.Result
import app.resolve.Success
import app.ui.content.LambdaDispatcher
import kotlinx.coroutines.CancellableContinuation
import targets.LoadTarget
import transitions.ResourceTransition
import util.CacheResult

class EntryTransaction(
    val continuation: CancellableContinuation<Result>,
    val durationOf: LambdaDispatcher
) : LoadTarget() {

    /**
     * @param resource the loaded resource.
     */
    override fun onResourceReady(resource: Any, transition: ResourceTransition?) {
        // A cancelled or already resumed continuation is skipped, since resuming it a second time
        // would throw.
        if (!continuation.isActive) {
            return
        }
        // The duration is whatever durationOf returns for the resource, widened to Long.
        val duration = (durationOf.invoke(resource) as Number).toLong()
        val cacheResult = CacheResult(duration)
        continuation.resume(Success(cacheResult), NoOpErrorHandler.noOpHandlerTwo)
    }

    override fun onLoadFailed(errorDrawable: Drawable?) {
        if (!continuation.isActive) {
            return
        }
        continuation.resume(SubscriptionMapping.toFailure(Exception("Glide load failed")), NoOpErrorHandler.noOpHandlerOne)
    }

    /**
     * The continuation is settled only by the ready and failed callbacks, so clearing needs no
     * action.
     */
    override fun onLoadCleared(placeholder: Drawable?) {}
}
