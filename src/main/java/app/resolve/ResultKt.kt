@file:JvmName("ResultKt")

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

/** A failure caught from a block: a [ResultException] gives back the failure it carries. */
@PublishedApi
internal fun Throwable.caughtFailure(): Failure =
    Failure(if (this is ResultException) originalException else this)

/** The success value transformed; a failure passes through unchanged. */
inline fun <T, R> Result<T>.map(transform: (T) -> R): Result<R> =
    when (this) {
        is Success<T> -> Success(transform(value))
        is Failure -> this
    }

/** Like [map], but a transform that throws gives a [Failure] instead. */
inline fun <T, R> Result<T>.mapCatching(transform: (T) -> R): Result<R> =
    when (this) {
        is Success<T> -> try { Success(transform(value)) } catch (e: Throwable) { e.caughtFailure() }
        is Failure -> this
    }

/** The result of the block on the success value; a block that throws gives a [Failure]. */
inline fun <T, R> Result<T>.flatMapCatching(transform: (T) -> Result<R>): Result<R> =
    when (this) {
        is Success<T> -> try { transform(value) } catch (e: Throwable) { e.caughtFailure() }
        is Failure -> this
    }

/** Runs the action on a success value; the result itself is returned. */
inline fun <T> Result<T>.onSuccess(action: (T) -> Unit): Result<T> {
    if (this is Success<T>) action(value)
    return this
}

/** The result joined with a plain value; a failure passes through. */
inline fun <A, B, R> Result.Companion.combine(result: Result<A>, other: B, transform: (A, B) -> R): Result<R> =
    result.map { transform(it, other) }

/** Both results joined; the first failure, in argument order, is the outcome. */
inline fun <A, B, R> Result.Companion.zip(first: Result<A>, second: Result<B>, transform: (A, B) -> R): Result<R> =
    when (first) {
        is Failure -> first
        is Success<A> -> second.map { transform(first.value, it) }
    }

/** Runs the block in [ResultScope]: its value is a [Success]; a raised or bound failure is the [Failure]. */
inline fun <T> result(block: ResultScope.() -> T): Result<T> =
    try {
        Success(ResultScope.block())
    } catch (e: ResultException) {
        failureOf(e.originalException)
    }
