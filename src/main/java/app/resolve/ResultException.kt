package app.resolve

/**
 * Exception wrapper for a failure's throwable.
 *
 * Thrown by [throwPlaybackError] and by [getOrThrow] on a [Failure].
 *
 * @property originalException The wrapped throwable
 */
class ResultException(
    val originalException: Throwable
) : Throwable()
