package app.ping

import app.resolve.Failure
import app.resolve.Result
import app.resolve.Success

/** The outcome without its value: success or the failure's exception. */
fun Result<*>.toDomainResult(): Result<Unit> = when (this) {
    is Success -> Success(Unit)
    is Failure -> this
}
