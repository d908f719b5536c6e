package app.user.extensions

import app.user.UserContext
import app.user.UserContextBase

/** The context as a guest or registered member context, or null for any other kind. */
fun UserContext.asUserContextBase(): UserContextBase? = this as? UserContextBase
