package app.ads

import app.user.UserContextManager

// Every variant keeps the same user context manager.
class AdTracker(
    @JvmField val userContextManager: UserContextManager,
    variant: Int,
)
