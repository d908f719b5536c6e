package app.coroutines

import app.resolve.Result

/**
 * A single suspending step; its implementers override step as a suspend function that returns a
 * Result.
 */
interface SuspendStep<T> {
    suspend fun step(): Result<T>
}
