package app.auth

/** Outcome of reloading the current member session from the service. */
sealed class SessionRefreshResult

data class SessionRefreshSuccess(val memberId: Long) : SessionRefreshResult()

data class SessionRefreshFailure(val throwable: Throwable) : SessionRefreshResult()
