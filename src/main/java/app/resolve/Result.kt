package app.resolve

/**
 * Result type for operations that can succeed or fail.
 *
 * Sealed class representing either success with a value or failure with an exception.
 *
 * ## Usage
 *
 * ```kotlin
 * when (result) {
 *     is Success -> result.value
 *     is Failure -> handleError(result.throwable)
 * }
 * ```
 *
 * @param T Type of the success value
 */
sealed class Result<out T> {

  /**
   * Returns success value or null if failed.
   *
   * @return Success value or null
   */
  fun getOrNull(): T? =
      when (this) {
        is Success<T> -> value
        is Failure -> null
      }

  /**
   * The empty companion lets extension functions be declared on Result.Companion.
   */
  companion object
}
