package app.usercontext

import app.user.UserContextManager

/** Watches the user context that [userContextManager] keeps. */
class UserContextObserver(val userContextManager: UserContextManager)
