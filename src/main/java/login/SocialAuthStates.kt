package login

/** A Google sign-in is running. */
object GooglePlusLoadingState : SocialAuthResult()

/** A Facebook sign-in is running. */
object LoadingState : SocialAuthResult()

/** The sign-in ended with nothing to show. */
object NoneResult : SocialAuthResult()

/** The sign-in needs more from the member, and the screen that asks for it is open. */
object HandledErrorResult : SocialAuthResult()

/** The member cancelled the sign-in. */
object CanceledResult : SocialAuthResult()

/** The sign-in failed; [message] is the service's text, when it gave one. */
data class FailureResult(val message: String?) : SocialAuthResult()
