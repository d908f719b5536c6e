/*
 * Shared handlers given as the onCancellation argument of resume; invoke ignores cause, value and
 * context, so a late result is dropped.
 */
package app.cache

import app.resolve.Result
import kotlin.coroutines.CoroutineContext

/**
 * Cancellation callback that ignores a result delivered after the continuation was cancelled.
 */
class NoOpErrorHandler(val id: Int) : (Throwable, Result<*>, CoroutineContext) -> Unit {

    override fun invoke(cause: Throwable, value: Result<*>, context: CoroutineContext) {
    }

    /**
     * The three instances differ only in their id.
     */
    companion object {
        @JvmField
        val downloadErrorHandler: NoOpErrorHandler = NoOpErrorHandler(0)

        @JvmField
        val noOpHandlerOne: NoOpErrorHandler = NoOpErrorHandler(1)

        @JvmField
        val noOpHandlerTwo: NoOpErrorHandler = NoOpErrorHandler(2)
    }
}
