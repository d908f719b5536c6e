package app.mapping

import app.resolve.Failure
import app.resolve.Result

/** Hands an exception on as a failed result. */
fun Throwable.toFailureResult(): Result<Nothing> = Failure(this)
