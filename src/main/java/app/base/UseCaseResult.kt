package app.base

import java.io.IOException

/** Outcome of a use case: done with its value, failed with its cause, or the service was not reached. */
sealed class UseCaseResult<out T>

data class Success<out T>(val value: T) : UseCaseResult<T>()

data class Failure(val cause: Throwable) : UseCaseResult<Nothing>()

data class NetworkFailure(val cause: IOException) : UseCaseResult<Nothing>()
