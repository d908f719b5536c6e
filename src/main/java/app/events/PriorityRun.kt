package app.events

import app.resolve.Failure
import app.resolve.Result
import kotlinx.coroutines.delay
import kotlin.math.pow
import network.Priority

/**
 * Runs block until it gives a Success or the priority's attempts are used, waiting 1.5^attempts
 * seconds (at most maxDelaySeconds) between attempts; the last outcome is returned.
 */
suspend fun <T> Priority.run(block: suspend () -> Result<T>): Result<T> {
    var attempts = 1
    var outcome = block()
    while (outcome is Failure && attempts < maxAttempts) {
        delay((1.5f.pow(attempts).coerceAtMost(maxDelaySeconds) * 1000).toLong())
        attempts++
        outcome = block()
    }
    return outcome
}
