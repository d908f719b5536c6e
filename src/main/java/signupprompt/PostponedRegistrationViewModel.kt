/*
 * Adds no sign-up logic of its own: the fragment wires dependencies through property aliases that
 * read and write fields of SignupMethodsViewModel and its bases, and the only behaviour here is
 * where the chosen platform is logged. Each alias stores nothing itself, so setting an alias and
 * setting the base field are the same write, and the base sees whatever the fragment set last. The
 * screen name and log tag are handed to the bases through overrides.
 */
package signupprompt

import app.analytics.LoginAnalytics
import app.main.AppStore
import app.main.UIStateManager
import app.network.WebServiceClient
import app.session.OnUserConnectivityModeUpdateUseCase
import app.social.GoogleAuthUseCase
import app.social.SocialAuthUseCase
import app.toolbar.ToolbarUpdater
import app.tracking.SendScreenOpenedAnalyticsUseCase
import app.user.usecase.OnUserContextUpdateUseCase
import androidx.lifecycle.viewModelScope
import app.analytics.SignupCompleteUseCase
import app.ui.controller.ControllerBase
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import sj.SignupMethodsViewModel

/** The optional registration's sign-up screen: the sign-up methods, opened from the prompt or the settings. */
class PostponedRegistrationViewModel : SignupMethodsViewModel() {

    override val screenSource: String = "Postponed_Signup"

    override val logTag: String = "PostponedRegistrationViewModel"

    // The optional registration's fragment sets the bases' members under these names.
    var analyticsService: WebServiceClient
        get() = check
        set(value) { check = value }
    /**
     * When wiring, match by the field named in the getter and by type, not by the alias name: this
     * one fills the base's sessionInfo.
     */
    var authenticationService: OnUserContextUpdateUseCase
        get() = sessionInfo
        set(value) { sessionInfo = value }
    var captchaService: ToolbarUpdater
        get() = toolbarUpdater
        set(value) { toolbarUpdater = value }
    var firstPartySignupStrategy: SendScreenOpenedAnalyticsUseCase
        get() = memberServices
        set(value) { memberServices = value }
    var googleService: UIStateManager
        get() = uiStateManager
        set(value) { uiStateManager = value }
    var locationService: OnUserConnectivityModeUpdateUseCase
        get() = appName
        set(value) { appName = value }
    var settings: AppStore
        get() = appStore
        set(value) { appStore = value }
    var facebookSignupUseCase: SocialAuthUseCase
        get() = facebookAuthUseCase
        set(value) { facebookAuthUseCase = value }
    var googleSignupUseCase: GoogleAuthUseCase
        get() = googleAuthUseCase
        set(value) { googleAuthUseCase = value }
    var fetchPrivacyStatementDataUseCase: SignupCompleteUseCase
        get() = signupCompleteUseCase
        set(value) { signupCompleteUseCase = value }
    var scheduleLocationSharingUseCase: LoginAnalytics
        get() = sendLoginAnalyticsUseCase
        set(value) { sendLoginAnalyticsUseCase = value }

    /**
     * Separate from scheduleLocationSharingUseCase, which fills the base's
     * sendLoginAnalyticsUseCase; reading this before the fragment sets it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var stopLocationSharingUseCase: LoginAnalytics

    /**
     * Runs on viewModelScope, so an event not yet sent when the view model is cleared is
     * cancelled; the platform string, such as "Email", becomes the event's parameter, and the
     * returned Job lets callers wait or cancel.
     */
    override fun trackLoginPlatform(platform: String): Job = viewModelScope.launch {
        stopLocationSharingUseCase.logScreenEvent("Signup_Platform_Selected", platform)
    }
}
