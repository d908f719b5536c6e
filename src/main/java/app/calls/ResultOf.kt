package app.calls

import app.resolve.Failure
import app.resolve.Result
import app.resolve.Success

/** Runs [block]: its value as a Success, or what it throws as a Failure. */
suspend fun <T> resultOf(block: suspend () -> T): Result<T> =
    try {
        Success(block())
    } catch (e: Exception) {
        Failure(e)
    }
