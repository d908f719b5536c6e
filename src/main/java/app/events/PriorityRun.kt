package app.events

import app.network.retryWithBackoff
import app.resolve.Result
import network.Priority

/** Runs block with the attempts and longest wait of this priority (app.network.retryWithBackoff). */
suspend fun <T> Priority.run(block: suspend () -> Result<T>): Result<T> = retryWithBackoff(this, block = block)
