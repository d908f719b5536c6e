package app.member

/**
 * Where a sign-in with a social provider ended.
 */
sealed class PureProgress

/** Signed in: the session the service opened, and whether the sign-in created the member. */
data class IdleResumeState(val session: MemberSession, val isNewUser: Boolean) : PureProgress()

/** The service refused the sign-in; [message] is its text, when it gave one. */
data class ErrorResult(val message: String?) : PureProgress()
