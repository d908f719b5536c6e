package app.network

import app.events.run
import app.log.Logger
import app.log.TaggedLogger
import app.resolve.Failure
import app.resolve.Result
import app.resolve.Success
import com.obrezo.framework.infrastructure.connectivity.InternetDisconnectedException
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlin.math.pow
import network.Priority
import network.Priority as RetryPolicy
import retry.RetryDecision

/**
 * Runs block until it gives a Success or the policy's attempts are used, waiting 1.5^attempts
 * seconds (at most the policy's maxDelaySeconds) between attempts; the last outcome is returned.
 * EventUtils.retryWithBackoff and Priority.run hand on to it.
 */
suspend fun <T> retryWithBackoff(
    policy: RetryPolicy = RetryPolicy.DEFAULT,
    exceptionProcessor: (Throwable) -> RetryDecision = { RetryDecision.Retry },
    isConnected: StateFlow<Boolean>? = null,
    block: suspend () -> Result<T>
): Result<T> {
    val logger = TaggedLogger("retryFailures")
    var attempts = 0
    // This is read after the loop, so policy.maxAttempts must be at least 1.
    lateinit var outcome: Result<T>
    while (attempts < policy.maxAttempts) {
        // Backoff of 1.5^attempts seconds, capped by the policy; no wait before the first attempt
        val delayMillis = if (attempts == 0) 0L
        else (1.5f.pow(attempts).coerceIn(null, policy.maxDelaySeconds) * 1000).toLong()
        delay(delayMillis)
        attempts++
        val current = block()
        outcome = current
        if (current is Success) {
            return current
        }
        if (current is Failure) {
            val exception = current.throwable
            // A disconnection still uses up an attempt, but it skips exceptionProcessor
            // and waits for connectivity instead. On the last attempt it goes to
            // exceptionProcessor like any other failure.
            if (isConnected != null && exception is InternetDisconnectedException && attempts < policy.maxAttempts) {
                logger.info("Encountered ${exception.message}, waiting for internet...")
                // This suspends until isConnected holds true, and returns at once if it
                // already does. The next pass still applies the backoff delay.
                isConnected.first { it }
                logger.debug("Now connected, will try again after ${exception.message}")
                continue
            }
            val decision = try {
                exceptionProcessor(exception)
            } catch (e: Exception) {
                logger.errorWithThrowable("Exception thrown by exceptionProcessor, returning failure", e)
                return Failure(e)
            }
            // Any decision other than StopRetrying keeps looping while attempts remain.
            if (decision == RetryDecision.StopRetrying) {
                return current
            }
        }
    }
    val last = outcome
    // The give-up error is logged only when the final outcome is a Failure.
    if (last is Failure) {
        Logger.error(
            "retryFailures",
            "Encountered failure exception that we should retry, but ran out of attempts. (" + policy.maxAttempts + ")",
            last.throwable
        )
    }
    return last
}

/** Runs block with the attempts and longest wait that [priority] allows (DEFAULT unless given). */
suspend fun <T> retryWithBackoffDefaults(priority: Priority = Priority.DEFAULT, block: suspend () -> Result<T>): Result<T> =
    priority.run(block)
