package app.resolve

import com.obrezo.domain.playback.errors.PlaybackError

/**
 * Throws playback error as exception.
 *
 * Wraps PlaybackError in ResultException and throws it.
 *
 * @param throwable PlaybackError to throw
 * @throws ResultException
 * @return Never returns (always throws)
 *
 * @see ResultException
 */
fun throwPlaybackError(throwable: PlaybackError): Nothing {
    // The PlaybackError is reachable only through originalException, not as the cause. The Nothing
    // return type lets callers use this in expression position.
    throw ResultException(throwable)
}

/**
 * Returns success value or throws error.
 *
 * Unwraps Success or throws ResultException on Failure.
 *
 * @param T Type of the value
 * @throws ResultException If Result is Failure
 * @return Success value
 *
 * ## Usage
 *
 * ```kotlin
 * try {
 *     val user = apiResult.getOrThrow()
 * } catch (e: ResultException) {
 *     // Handle error
 * }
 * ```
 *
 * @see getOrNull
 */
fun <T> Result<T>.getOrThrow(): T =
    when (this) {
        is Success<T> -> value
        is Failure -> throw ResultException(throwable)
    }
