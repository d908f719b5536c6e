package rj

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.analytics.LoginAnalytics
import app.analytics.SignupCompleteUseCase
import app.login.SignInFailure
import app.login.SignInSuccess
import app.main.AppRouter
import app.main.AppStore
import app.main.Navigation
import app.navigation3.LoginNavigation
import app.social.GoogleAuthUseCase
import app.social.SocialAuthUseCase
import auth.AuthError
import auth.AuthHttpError
import auth.Authenticated
import auth.InvalidCredentials
import com.obrezo.domain.member.ThirdPartyAuthIntention
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import login.LoginFormState
import login.LoginWithEmailUseCase
import login.SocialAuthResult
import login.SocialLoginViewModel

/** The log-in screen: email and password, or a Google or Facebook identity. */
class LoginViewModel : SocialLoginViewModel() {

    override val screenSource: String = "Login"

    override val logTag: String = "LoginViewModel"

    // The log-in screen's fragment sets the social base's members under these names.
    var colors: AppStore
        get() = appStore
        set(value) { appStore = value }
    var facebookLogin: SocialAuthUseCase
        get() = facebookAuthUseCase
        set(value) { facebookAuthUseCase = value }
    var googleLogin: GoogleAuthUseCase
        get() = googleAuthUseCase
        set(value) { googleAuthUseCase = value }
    var authHelper: SignupCompleteUseCase
        get() = signupCompleteUseCase
        set(value) { signupCompleteUseCase = value }
    var analytics: LoginAnalytics
        get() = sendLoginAnalyticsUseCase
        set(value) { sendLoginAnalyticsUseCase = value }

    lateinit var taskDispatcher: LoginWithEmailUseCase

    lateinit var trackingAnalytics: LoginAnalytics

    /** Google and Facebook sign-in need Google's services, which the Amazon store's devices lack. */
    val isSocialLoginEnabled: Boolean get() = isNotAmazonStore()

    /** The social sign-in's progress and outcome. */
    val loginSuccessEvent: LiveData<SocialAuthResult> get() = loginState

    private val formState = MutableLiveData<LoginFormState>(LoginFormState.Idle)

    /** The email form's progress and errors. */
    val loginErrorEvent: LiveData<LoginFormState> = formState

    override fun getIntention() = ThirdPartyAuthIntention.LOGIN

    override fun trackLoginPlatform(platform: String): Job = viewModelScope.launch {
        trackingAnalytics.logScreenEvent("Login_Platform_Selected", platform)
    }

    @JvmName("attachNavigation")
    fun setNavigation(navigation: Navigation) = openIntro(navigation)

    fun openPasswordReset() = (navigation as LoginNavigation).navigateToPasswordReset()

    fun openSignup() = (navigation as LoginNavigation).navigateToSignup()

    /**
     * Logs in with [email] and [password] as typed. An empty field is reported without asking the
     * service; once the user context holds the member, the logged-in area opens.
     */
    fun login(email: String, password: String) {
        if (email.isBlank() || password.isBlank()) {
            formState.value = LoginFormState.BlankFields(email.isBlank(), password.isBlank())
            return
        }
        viewModelScope.launch {
            trackLoginPlatform("Email")
            formState.value = LoginFormState.Loading
            when (val result = taskDispatcher.login(email, password)) {
                is SignInSuccess -> {
                    formState.value = LoginFormState.Idle
                    (navigation as AppRouter).navigateToLoggedInArea()
                    sendLoginAnalyticsUseCase.logLoginComplete("Email")
                }
                is SignInFailure -> formState.value = when (val state = result.state) {
                    is InvalidCredentials -> LoginFormState.InvalidCredentials
                    is AuthHttpError -> LoginFormState.Failed(state.exception.message)
                    is AuthError -> LoginFormState.Failed(state.message)
                    is Authenticated -> LoginFormState.Idle
                }
            }
        }
    }
}
