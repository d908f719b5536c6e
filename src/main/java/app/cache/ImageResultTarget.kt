/*
 * Glide CustomTarget that completes a waiting coroutine: a ready file becomes a Success of
 * CacheResult built from durationOf, a failed load becomes a failure result, and clearing does
 * nothing.
 */
package app.cache

import android.graphics.drawable.Drawable
import app.events.SubscriptionMapping
import app.resolve.Result
import app.resolve.Success
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import java.io.File
import kotlinx.coroutines.CancellableContinuation
import util.CacheResult

class EntryTransaction(
    val continuation: CancellableContinuation<Result<CacheResult>>,
    val durationOf: (File) -> Long
) : CustomTarget<File>() {

    /**
     * @param resource the loaded resource.
     */
    override fun onResourceReady(resource: File, transition: Transition<in File>?) {
        // Returns early if the continuation was already cancelled or resumed, so a late callback
        // cannot resume it again.
        if (!continuation.isActive) {
            return
        }
        // The size is what durationOf returns for the downloaded file.
        val duration = durationOf.invoke(resource)
        // Example: a 2048-byte file with the length function from GlideFileFetcher yields
        // CacheResult(2048).
        val cacheResult = CacheResult(duration)
        continuation.resume(Success(cacheResult), NoOpErrorHandler.noOpHandlerTwo)
    }

    override fun onLoadFailed(errorDrawable: Drawable?) {
        if (!continuation.isActive) {
            return
        }
        continuation.resume(SubscriptionMapping.toFailure(Exception("Glide load failed")), NoOpErrorHandler.noOpHandlerOne)
    }

    override fun onLoadCleared(placeholder: Drawable?) {}
}
