package app.member

/**
 * Where a sign-in with a social provider ended.
 */
sealed class PureProgress

/** Signed in: the session the service opened, and whether the sign-in created the member. */
data class IdleResumeState(val session: MemberSession, val isNewUser: Boolean) : PureProgress()

/** The service refused the sign-in; [message] is its text, when it gave one. */
data class ErrorResult(val message: String?) : PureProgress()

/**
 * The service needs the member's email before it signs in with this identity: the provider's name
 * ([tag]), the member's token there ([message]) and the name the provider shows ([cause]), which the
 * add-email screen takes.
 */
data class PlayerProgress(val tag: String, val message: String, val cause: String) : PureProgress()

/** The member cancelled the provider's sign-in screen. */
object PlaybackState : PureProgress()

/** The sign-in ended with nothing to show. */
object ImagePrimingProfile : PureProgress()
