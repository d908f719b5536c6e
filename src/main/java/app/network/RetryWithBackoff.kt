package app.network

import app.resolve.Failure
import app.events.run
import app.resolve.Result
import kotlinx.coroutines.delay
import kotlin.math.pow
import network.Priority

/**
 * Runs block until it gives a Success or maxAttempts are used, waiting 1.5^attempts seconds
 * between attempts (none before the first); the last outcome is returned.
 */
suspend fun <T> retryWithBackoff(maxAttempts: Int = 3, block: suspend () -> Result<T>): Result<T> {
    var attempts = 1
    var outcome = block()
    while (outcome is Failure && attempts < maxAttempts) {
        delay((1.5.pow(attempts) * 1000).toLong())
        attempts++
        outcome = block()
    }
    return outcome
}

/** Runs block with the attempts and longest wait that [priority] allows (DEFAULT unless given). */
suspend fun <T> retryWithBackoffDefaults(priority: Priority = Priority.DEFAULT, block: suspend () -> Result<T>): Result<T> =
    priority.run(block)
