/*
 * Runs the Google sign-in screen through the launcher and hands the ID token it gives to the
 * social reauthentication. The launch outcome decides the result: a credential signs in, a failure
 * becomes an error with its message, and the remaining outcome gives PlaybackState.
 */
package app.social

import app.auth.GoogleSignInHelper
import app.auth.ReauthenticateSocialUseCase
import app.member.ErrorResult
import app.member.PlaybackState
import app.member.PureProgress
import app.player.state.AuthFailure
import app.player.state.DispatchingFunction
import app.player.state.GoogleSignInOptions
import app.player.state.LoginLauncher
import app.player.state.SocialProvider
import app.player.state.StateCollector
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential
import com.obrezo.domain.member.ThirdPartyAuthIntention

/**
 * Google sign-in: the Google screen gives an ID token for the app's web client id, and the service
 * signs in with it.
 */
class GoogleAuthUseCase(private val helper: GoogleSignInHelper, private val socialSignIn: ReauthenticateSocialUseCase) {
    /**
     * The web client id comes from the helper's config. The launched value is cast to
     * GoogleIdTokenCredential, and the display name falls back to the credential id.
     */
    suspend fun runGoogleLogin(provider: LoginLauncher, intention: ThirdPartyAuthIntention): PureProgress =
        when (val launched = provider.launch(GoogleSignInOptions(helper.config.webClientId))) {
            is StateCollector -> (launched.value as GoogleIdTokenCredential).let { credential ->
                socialSignIn.reauthenticateSocial(SocialProvider("google", credential.idToken, credential.displayName ?: credential.id), intention)
            }
            is AuthFailure -> ErrorResult(launched.error.message)
            // Matched by equality, this outcome returns PlaybackState without calling the service.
            DispatchingFunction -> PlaybackState
        }
}
