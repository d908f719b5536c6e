/*
 * Runs the Facebook login through the launcher, asking for email and public profile, and signs in
 * at the service with the access token it returns. A failure maps to an error with its message,
 * and the remaining outcome maps to PlaybackState.
 */
package app.social

import app.auth.ReauthenticateSocialUseCase
import app.member.ErrorResult
import app.member.PlaybackState
import app.member.PureProgress
import app.player.state.AuthFailure
import app.player.state.DispatchingFunction
import app.player.state.LoginLauncher
import app.player.state.LoginRequest
import app.player.state.SocialProvider
import app.player.state.StateCollector
import app.user.UserContext
import com.facebook.login.LoginResult
import com.obrezo.domain.member.ThirdPartyAuthIntention

/**
 * Facebook sign-in: the Facebook screen gives an access token for the email and public profile,
 * and the service signs in with it.
 */
class SocialAuthUseCase(private val socialSignIn: ReauthenticateSocialUseCase) {
    /**
     * The launched value is cast to LoginResult. The token string and the user id of its access
     * token go into a SocialProvider named facebook, together with the caller's intention.
     */
    suspend fun authenticate(userContext: UserContext?, provider: LoginLauncher, intention: ThirdPartyAuthIntention): PureProgress =
        when (val launched = provider.launch(LoginRequest(listOf("email", "public_profile")))) {
            is StateCollector -> (launched.value as LoginResult).accessToken.let { token ->
                socialSignIn.reauthenticateSocial(SocialProvider("facebook", token.token, token.userId), intention)
            }
            is AuthFailure -> ErrorResult(launched.error.message)
            // Matched by equality, this outcome returns PlaybackState and makes no service call.
            DispatchingFunction -> PlaybackState
        }
}
