package service

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.analytics.AnalyticsManagerHolder
import app.analytics.LoginAnalytics
import app.auth.AuthActionResolver
import app.auth.SignedOutGate
import app.base.Failure
import app.base.NetworkFailure
import app.base.Success
import app.main.BaseViewModel
import app.main.UIConfig
import app.navigation3.TourNavigation
import com.obrezo.usecases.onboarding.login.UnregisteredSignupUseCase
import com.obrezo.usecases.onboarding.login.UnregisteredSignupUseCase.SubmitDataPreferencesError
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject

class TourViewModel : BaseViewModel() {

    override val logTag: String = "TourViewModel"
    override val screenTag: String = "Open_Intro_Screen"
    override val screenSource: String = "Welcome"
    override val screenConfig: UIConfig
        get() = UIConfig(false, false, false, false, false, false, false, false)
    override val toolbarUpdateProvider: AuthActionResolver = SignedOutGate()

    // Guards against starting a second signup while one is running.
    private val isSigningUp = AtomicBoolean(false)

    private val _state = MutableLiveData<SignupState>(ScreenFieldHelper)
    val state: LiveData<SignupState> = _state

    @Inject
    internal lateinit var analyticsManagerHolder: AnalyticsManagerHolder

    @Inject
    internal lateinit var wasPreviouslyAssociatedWithRegisteredAccountUseCase: WasPreviouslyAssociatedUseCase

    @Inject
    internal lateinit var unregisteredSignupUseCase: UnregisteredSignupUseCase

    var currentStep: Int = 1

    var previousStep: Int = 0

    var lastStep: Int = 0

    @Inject
    internal lateinit var sendLoginAnalyticsUseCase: LoginAnalytics

    companion object {
        @JvmStatic
        suspend fun submitUnregisteredSignup(viewModel: TourViewModel) {
            // getAndSet returns the previous value, so a call made while a signup is running
            // returns without doing anything.
            if (viewModel.isSigningUp.getAndSet(true)) return

            // LiveData values are assigned directly, so this must run on the main thread.
            viewModel._state.value = Loading
            // Loading stays shown until loginCheck returns, and every result kind then sets a new
            // state.
            viewModel._state.value = when (val loginCheckResult = viewModel.unregisteredSignupUseCase.loginCheck()) {
                is Success -> {
                    // Analytics is logged and navigation started before SignupSuccess is
                    // published.
                    viewModel.sendLoginAnalyticsUseCase.logLoginComplete("unregistered")
                    (viewModel.navigation as TourNavigation).navigateToLoggedInArea()
                    SignupSuccess
                }
                is Failure -> {
                    // A failure to save data preferences gets its own error. Any other cause maps
                    // to COULD_NOT_SIGNUP.
                    ErrorState(
                        when (loginCheckResult.cause) {
                            is SubmitDataPreferencesError -> SignupError.ERROR_SAVING_DATA_PREFERENCES
                            else -> SignupError.COULD_NOT_SIGNUP
                        }
                    )
                }
                is NetworkFailure -> {
                    ErrorState(
                        SignupError.COULD_NOT_CONNECT_TO_SERVER
                    )
                }
            }
            // Cleared after the result state is set, which lets the next call start a new signup.
            viewModel.isSigningUp.set(false)
        }
    }
}
