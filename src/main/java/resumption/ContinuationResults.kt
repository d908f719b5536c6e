package resumption

import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

/**
 * Resuming the continuation of a callback-based call: only a continuation that still waits is
 * resumed, so a second callback of the same call (a failure after a cancel) is dropped.
 */
object ContinuationResults {
    @JvmStatic
    fun <T> resumeIfActive(continuation: CancellableContinuation<T>, value: T) {
        if (continuation.isActive) continuation.resume(value)
    }
}
