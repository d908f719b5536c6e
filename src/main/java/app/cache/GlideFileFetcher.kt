/*
 * Suspends a coroutine while Glide downloads a URL to a file, resuming with a Success holding the
 * file length or with a failure; cancelling the caller clears the Glide request.
 */
package app.cache

import android.content.Context
import app.events.SubscriptionMapping
import app.resolve.Result
import java.io.File
import com.bumptech.glide.Glide
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import util.CacheResult

class GlideFileFetcher(val context: Context) {

    suspend fun downloadFile(url: String): Result<CacheResult> = suspendCancellableCoroutine { continuation: CancellableContinuation<Result<CacheResult>> ->
        val durationOf = { file: File -> file.length() }
        val requestManager = Glide.with(context)
        val target = EntryTransaction(continuation, durationOf)
        // Clears the Glide request when the caller is cancelled
        continuation.invokeOnCancellation { requestManager.clear(target) }
        try {
            val requestBuilder = requestManager.download(url)
            requestBuilder.into(target)
        } catch (e: Exception) {
            // Skips resuming when the continuation already finished or was cancelled, so it is
            // never resumed twice.
            if (continuation.isActive) {
                continuation.resume(SubscriptionMapping.toFailure(e), NoOpErrorHandler.downloadErrorHandler)
            }
        }
    }
}
