/*
 * Base view model that runs Google or Facebook sign-in in viewModelScope. Each run publishes a
 * loading state on loginState, then the mapped result, then logs signup or login analytics.
 * Subclasses supply the intention and the platform tracking. The use cases and appStore are
 * lateinit and must be assigned before any login call. toSocialAuthResult converts each use case's
 * PureProgress and also performs navigation, error routing or cancel handling as side effects.
 */
package login

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.analytics.LoginAnalytics as SendLoginAnalyticsUseCase
import app.analytics.SignupCompleteUseCase
import app.auth.ChannelEntity
import app.main.AppRouter
import app.main.AppStore
import app.main.IntroScreen
import app.member.ErrorResult
import app.member.IdleResumeState
import app.member.ImagePrimingProfile
import app.member.PlaybackState
import app.member.PlayerProgress
import app.member.PureProgress
import app.player.state.LoginLauncher
import app.social.GoogleAuthUseCase
import app.social.SocialAuthUseCase
import com.obrezo.domain.member.ThirdPartyAuthIntention
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

abstract class SocialLoginViewModel : IntroScreen() {

    private val _loginResult = MutableLiveData<SocialAuthResult>()
    val loginState = _loginResult

    protected lateinit var facebookAuthUseCase: SocialAuthUseCase

    protected lateinit var googleAuthUseCase: GoogleAuthUseCase

    protected lateinit var signupCompleteUseCase: SignupCompleteUseCase

    protected lateinit var appStore: AppStore

    protected lateinit var sendLoginAnalyticsUseCase: SendLoginAnalyticsUseCase

    abstract fun getIntention(): ThirdPartyAuthIntention

    open fun loginWithGooglePlus(provider: LoginLauncher) {
        viewModelScope.launch {
            // The returned Job is not joined, so tracking runs alongside the sign-in rather than
            // before it.
            trackLoginPlatform("GooglePlus")
            // Google uses its own loading state, distinct from the LoadingState that Facebook
            // publishes.
            _loginResult.value = GooglePlusLoadingState
            val intention = getIntention()
            val pureProgress = googleAuthUseCase.runGoogleLogin(provider, intention)
            val loginResult = pureProgress.toSocialAuthResult()
            _loginResult.value = loginResult
            reportSocialLogin(loginResult, "GooglePlus")
        }
    }

    /**
     * True for every store except AMAZON, and throws if appStore was never assigned.
     */
    fun isNotAmazonStore() = appStore != AppStore.AMAZON

    protected abstract fun trackLoginPlatform(platform: String): Job

    /**
     * Hook invoked only when a sign-in maps to CanceledResult, and does nothing by default.
     */
    open fun onLoginCanceled() {}

    open fun loginWithFacebook(provider: LoginLauncher) {
        viewModelScope.launch {
            trackLoginPlatform("Facebook")
            _loginResult.value = LoadingState
            val userContext = userContext
            val intention = getIntention()
            val progress = facebookAuthUseCase.authenticate(userContext, provider, intention)
            val authResult = progress.toSocialAuthResult()
            _loginResult.value = authResult
            reportSocialLogin(authResult, "Facebook")
        }
    }

    /**
     * Only AuthSuccess is logged. A new user logs Signup_Complete with a map such as Platform to
     * Facebook, while a returning user logs a login completion under the same name.
     */
    private suspend fun reportSocialLogin(s: SocialAuthResult, name: String) {
        when (s) {
            is AuthSuccess -> {
                if (s.isNewUser) {
                    signupCompleteUseCase.analytics.logEvent("Signup_Complete", mapOf("Platform" to name))
                } else {
                    sendLoginAnalyticsUseCase.logLoginComplete(name)
                }
            }
        }
    }

    /**
     * On IdleResumeState, navigates to the logged-in area before returning AuthSuccess built from
     * the state's session and new-user flag.
     */
    private fun PureProgress.toSocialAuthResult(): SocialAuthResult =
        when (this) {
            is IdleResumeState -> {
                (navigation as AppRouter).navigateToLoggedInArea()
                AuthSuccess(session, isNewUser)
            }
            // Compared by equality as a single object, yielding NoneResult without navigation.
            ImagePrimingProfile -> NoneResult
            is PlayerProgress -> {
                // The add-email screen of the log-in or the sign-up flow takes the identity.
                (navigation as? ErrorReporter)?.onThirdPartyLogin(tag, message, cause)
                    ?: (navigation as ChannelEntity).onThirdPartySignup(tag, message, cause)
                // If navigation is not an ErrorReporter, the hard cast to ChannelEntity throws
                // when that also fails. The error is already routed, so the screen just gets
                // HandledErrorResult.
                HandledErrorResult
            }
            is PlaybackState -> {
                onLoginCanceled()
                CanceledResult
            }
            is ErrorResult ->
                FailureResult(message)
        }
}
