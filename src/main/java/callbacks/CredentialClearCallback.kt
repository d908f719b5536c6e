package callbacks

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation

/**
 * Completes the suspended clear with the provider's answer: [onResult] resumes it, [onError] fails
 * it with the provider's error.
 */
class CredentialClearCallback(
    private val continuation: CancellableContinuation<Unit>,
    val kind: Int,
) {
    fun onResult() {
        if (continuation.isActive) continuation.resume(Unit)
    }

    fun onError(error: Exception) {
        if (continuation.isActive) continuation.resumeWithException(error)
    }
}
