/*
 * Drives the onboarding tour screen. It tracks the pager position, publishes signup progress
 * through state, and routes the create-account, log-in and hyperlink taps. Create-account goes
 * through TourStartupCheck, which either opens the log-in-instead dialog or calls
 * submitUnregisteredSignup. That call sets Loading, then SignupSuccess (after navigating to the
 * logged-in area) or an ErrorState. The paired properties below read and write the base class's
 * members or the injected fields, so either name reaches the same storage.
 */
package service

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import analytics.SendTourScreenViewedAnalyticsUseCase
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
import app.navigation3.WebLinks
import app.player.OnboardingConstants
import com.obrezo.app.ui.onboarding.tour.TourURLHyperlink
import com.obrezo.jr.R
import kotlinx.coroutines.launch
import com.obrezo.usecases.onboarding.login.UnregisteredSignupUseCase
import com.obrezo.usecases.onboarding.login.UnregisteredSignupUseCase.SubmitDataPreferencesError
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject

class TourViewModel : BaseViewModel() {

    override val logTag: String = "TourViewModel"
    override val screenTag: String = "Open_Intro_Screen"
    override val screenSource: String = "Welcome"
    /**
     * A new UIConfig is built on each read, with all eight flags false.
     */
    override val screenConfig: UIConfig
        get() = UIConfig(false, false, false, false, false, false, false, false)
    override val toolbarUpdateProvider: AuthActionResolver = SignedOutGate()

    // Guards against starting a second signup while one is running.
    private val isSigningUp = AtomicBoolean(false)

    /**
     * Starts as ScreenFieldHelper and only submitUnregisteredSignup changes it.
     */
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

    // The tour's fragment sets the base's members and this model's under these names.
    var dispatchers: app.network.WebServiceClient
        get() = authRepository
        set(value) { authRepository = value }
    var resourceProvider: app.user.usecase.OnUserContextUpdateUseCase
        get() = userStateManager
        set(value) { userStateManager = value }
    var screenRouter: LoginAnalytics
        get() = subscriptionHelper
        set(value) { subscriptionHelper = value }
    var dialogManager: app.toolbar.ToolbarUpdater
        get() = chipProvider
        set(value) { chipProvider = value }
    var readPreferenceUseCase: WasPreviouslyAssociatedUseCase
        get() = wasPreviouslyAssociatedWithRegisteredAccountUseCase
        set(value) { wasPreviouslyAssociatedWithRegisteredAccountUseCase = value }
    var tourActions: UnregisteredSignupUseCase
        get() = unregisteredSignupUseCase
        set(value) { unregisteredSignupUseCase = value }
    var onboardingTracker: LoginAnalytics
        get() = sendLoginAnalyticsUseCase
        set(value) { sendLoginAnalyticsUseCase = value }

    lateinit var sendTourScreenViewedAnalyticsUseCase: SendTourScreenViewedAnalyticsUseCase

    /** The tour's pages. */
    val pageCount: Int get() = OnboardingConstants.tourLayouts.size

    /** The page the pager shows; it outlives the fragment's view. */
    var currentPages: Int = 0

    /** How many pages were seen, counting the furthest one reached. */
    var viewedPosition: Int = 1

    /** Set when the tour leaves for the main area. */
    val navController = MutableLiveData<Unit>()

    /**
     * Called by the pager on each page change; it keeps the shown page and the furthest reach up
     * to date.
     */
    fun onPageSelected(position: Int) {
        currentPages = position
        // Positions start at 0 while the count starts at 1. For example, selecting position 3
        // makes it 4, and going back to position 1 leaves it at 4.
        viewedPosition = maxOf(viewedPosition, position + 1)
    }

    fun bindNavigation(navigation: TourNavigation, onConfirm: (app.user.UserContext) -> Unit) =
        navigateWithConfirmation(navigation, onConfirm)

    /** A signup that finished before this view came back leaves the tour for the main area. */
    fun onNavigationReady() {
        // Only the SignupSuccess state triggers this, so Loading, an error or the initial state
        // leave the tour where it is.
        if (state.value == SignupSuccess) navController.value = Unit
    }

    /** Signs up at once, or offers log-in instead when this install had a registered account. */
    fun onCreateAccountClicked() {
        // Kind 0 makes the check read the stored flag first. The launch runs in viewModelScope, so
        // it is cancelled with the model.
        viewModelScope.launch { TourStartupCheck(this@TourViewModel, 0).run() }
    }

    fun onLogInClicked() {
        val navigation = navigation as TourNavigation
        navigation.navigate(navigation.navController, R.id.action_tourFragment_to_loginFragment, null)
    }

    fun onHyperlinkClicked(link: TourURLHyperlink) {
        // Each of the two link values maps to its own URL constant, which is then opened through
        // the tour's nav controller.
        val url = when (link) {
            TourURLHyperlink.USER_TERMS -> OnboardingConstants.termsOfServiceUrl
            TourURLHyperlink.PRIVACY_POLICY -> OnboardingConstants.termsOfPrivacyUrl
        }
        WebLinks.open((navigation as TourNavigation).navController, url.toString(), true)
    }

    companion object {
        /**
         * It lives in the companion and takes the model as an argument so TourStartupCheck can
         * call it. Being in the class, it can still reach the private flag and state.
         */
        @JvmStatic
        suspend fun submitUnregisteredSignup(viewModel: TourViewModel) {
            // getAndSet returns the old value, so a second call while one runs returns at once and
            // leaves state unchanged.
            if (viewModel.isSigningUp.getAndSet(true)) return

            // Loading is published before the suspending check, so observers see progress while it
            // runs.
            viewModel._state.value = Loading
            // The when is an expression, so it must be exhaustive; these three result kinds each
            // produce the next state.
            viewModel._state.value = when (val loginCheckResult = viewModel.unregisteredSignupUseCase.loginCheck()) {
                is Success -> {
                    viewModel.sendLoginAnalyticsUseCase.logLoginComplete("unregistered")
                    (viewModel.navigation as TourNavigation).navigateToLoggedInArea()
                    SignupSuccess
                }
                is Failure -> {
                    // A failure caused by saving data preferences gets its own error, and any
                    // other cause counts as a general signup failure.
                    ErrorState(
                        when (loginCheckResult.cause) {
                            is SubmitDataPreferencesError -> SignupError.ERROR_SAVING_DATA_PREFERENCES
                            else -> SignupError.COULD_NOT_SIGNUP
                        }
                    )
                }
                is NetworkFailure -> {
                    // A network failure shows the cannot-connect error.
                    ErrorState(
                        SignupError.COULD_NOT_CONNECT_TO_SERVER
                    )
                }
            }
            // The flag is cleared only after the new state is set, so a later tap can retry.
            viewModel.isSigningUp.set(false)
        }
    }
}
