/*
 * Backs a screen that repeats a third-party sign-in after the user supplies an email. The screen's
 * state is held in LiveData, which starts at EmailFormValidity. reAuthWithSocial turns the use
 * case's outcome into an AuthResult2 and navigates to the logged-in area on success. Both
 * socialReAuthUseCase and intention must be assigned before that call.
 */
package login

import androidx.lifecycle.MutableLiveData
import app.auth.ReauthenticateSocialUseCase
import app.log.TaggedLogger
import app.main.AppRouter
import app.main.IntroScreen
import app.member.ErrorResult
import app.member.IdleResumeState
import app.player.state.SocialProvider
import com.obrezo.domain.member.ThirdPartyAuthIntention

class AddEmailViewModel : IntroScreen() {

    /**
     * Lateinit: reading it before assignment throws UninitializedPropertyAccessException.
     */
    lateinit var socialReAuthUseCase: ReauthenticateSocialUseCase

    private val logger = TaggedLogger("AddEmailViewModel")

    override val screenSource: String = "Add_Email"

    private val _state = MutableLiveData<AuthResult2>(EmailFormValidity)
    val state = _state

    var emailAddress: String? = null
    var pendingEmail: String? = null
    var authCode: String? = null
    // The email-vacancy check: a role of the DelegateHolder bag, which waits; nothing here reads it.
    var delegateHolder: Any? = null

    lateinit var intention: ThirdPartyAuthIntention

    /**
     * Passes the stored intention with the provider. IdleResumeState moves to the logged-in area
     * and resets the state to EmailFormValidity, and ErrorResult keeps its message.
     */
    suspend fun reAuthWithSocial(provider: SocialProvider): AuthResult2 {
        return when (val socialAuthResult = socialReAuthUseCase.reauthenticateSocial(provider, intention)) {
            is IdleResumeState -> {
                (navigation as AppRouter).navigateToLoggedInArea()
                EmailFormValidity
            }
            is ErrorResult ->
                AuthError(socialAuthResult.message)
            else -> {
                // Any other outcome is reported through the logger and surfaces as an error with
                // no message.
                logger.broadcastError("IllegalState. Got $socialAuthResult SocialAuthResult after social reAuth with user provided email")
                AuthError(null)
            }
        }
    }

    /**
     * Returns the companion constant, which is the same text the logger is tagged with.
     */
    override val logTag: String
        get() = TAG

    companion object {
        private const val TAG = "AddEmailViewModel"
    }
}
