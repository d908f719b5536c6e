package app.resolve

/** Wraps an error in a [Failure]. */
fun failureOf(error: Throwable): Failure = Failure(error)

/** Wraps this error in a [Failure]. */
fun Throwable.toFailure(): Failure = Failure(this)
