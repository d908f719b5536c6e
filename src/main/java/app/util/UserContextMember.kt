package app.util

import app.resolve.Result
import app.resolve.Success
import app.user.RegisteredContext
import app.user.UserContext

/** The signed-in member of a user context, under the numeric id the API takes. */
class ContextMember(val id: Long)

/** The member signed in under this context; null for a guest (expired) context. */
fun UserContext.member(): ContextMember? =
    (this as? RegisteredContext)?.getAccount()?.let { ContextMember(it.memberId.value.toLong()) }

/** The success value, or [default] for a failure. */
fun <T> Result<T>.getOrDefault(default: T): T = if (this is Success) value else default
