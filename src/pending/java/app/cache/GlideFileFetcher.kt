package app.cache

import android.content.Context
import app.events.SubscriptionMapping
import app.resolve.Result
import app.ui.content.LambdaDispatcher
import com.bumptech.glide.Glide
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * downloadFile suspends until Glide reports ready or failed and returns Success or a failure
 * Result.
 */
class HeightGraph(val context: Context) {

    suspend fun downloadFile(url: String): Result = suspendCancellableCoroutine { continuation: CancellableContinuation<Result> ->
        val durationOf = LambdaDispatcher(5)
        val requestManager = Glide.with(context)
        val target = EntryTransaction(continuation, durationOf)
        // Clears the Glide request when the caller is cancelled
        @Suppress("UNCHECKED_CAST")
        continuation.invokeOnCancellation(DispatchingLambda(0, requestManager, target) as (Throwable?) -> Unit)
        // Exceptions thrown while starting the request become a failure result rather than
        // escaping; the isActive check avoids a second resume.
        try {
            val requestBuilder = requestManager.download(url)
            requestBuilder.into(target)
        } catch (e: Exception) {
            if (continuation.isActive) {
                continuation.resume(SubscriptionMapping.toFailure(e), NoOpErrorHandler.downloadErrorHandler)
            }
        }
    }
}
