package util

import app.resolve.Failure
import app.resolve.Result
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout
import network.ApiTimeout

/**
 * Runs [block] within [timeout]; a call that takes longer or throws gives a [Failure].
 */
suspend fun <T> safeApiCall(timeout: ApiTimeout, block: suspend () -> Result<T>): Result<T> =
    try {
        withTimeout(timeout.millis) { block() }
    } catch (e: TimeoutCancellationException) {
        Failure(e)
    } catch (e: kotlinx.coroutines.CancellationException) {
        throw e
    } catch (e: Exception) {
        Failure(e)
    }
