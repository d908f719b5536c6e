/*
 * Sign-up screen model built on the shared social sign-in base. It exposes the base's store, auth
 * and analytics members under the names the fragment assigns, and reports the chosen sign-in
 * platform. It also opens the legal pages through the web link helper.
 */
package qk

import androidx.lifecycle.viewModelScope
import app.analytics.LoginAnalytics
import app.analytics.SignupCompleteUseCase
import app.main.AppStore
import app.navigation3.WebLinks
import app.player.OnboardingConstants
import app.social.GoogleAuthUseCase
import app.social.SocialAuthUseCase
import app.ui.controller.ControllerBase
import app.navhost.NavigationRef
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import sj.SignupMethodsViewModel

/** The sign-up screen: its methods, the legal links and the email-offers choice. */
class SignupViewModel : SignupMethodsViewModel() {

    override val screenSource: String = "Signup"

    override val logTag: String = "SignupViewModel"

    // The sign-up screen's fragment sets the social base's members under these names.
    var playerUtils: AppStore
        get() = appStore
        set(value) { appStore = value }
    var facebookVM: SocialAuthUseCase
        get() = facebookAuthUseCase
        set(value) { facebookAuthUseCase = value }
    var googleVM: GoogleAuthUseCase
        get() = googleAuthUseCase
        set(value) { googleAuthUseCase = value }
    /**
     * Despite its name, this reads and writes the base's signupCompleteUseCase.
     */
    var context: SignupCompleteUseCase
        get() = signupCompleteUseCase
        set(value) { signupCompleteUseCase = value }
    var engagementAnalyticsLogger: LoginAnalytics
        get() = sendLoginAnalyticsUseCase
        set(value) { sendLoginAnalyticsUseCase = value }

    /**
     * Kept apart from engagementAnalyticsLogger, which maps onto the base's
     * sendLoginAnalyticsUseCase. It must be set before trackLoginPlatform runs, or the lateinit
     * read throws.
     */
    lateinit var viewEngagementAnalyticsLogger: LoginAnalytics

    /** The email-offers checkbox's state, as the screen's checked-change handler sets it. */
    var passwordVisible: Boolean = false

    /**
     * Runs on viewModelScope, so the event is dropped if the model is cleared before it logs.
     */
    override fun trackLoginPlatform(platform: String): Job = viewModelScope.launch {
        viewEngagementAnalyticsLogger.logScreenEvent("Signup_Platform_Selected", platform)
    }

    fun onTermsOfServiceClicked() = openPage(OnboardingConstants.termsOfServiceUrl.toString())

    fun onPrivacyPolicyClicked() = openPage(OnboardingConstants.termsOfPrivacyUrl.toString())

    /**
     * Casts navigation to ControllerBase and its delegate to NavigationRef; either cast throws
     * ClassCastException for any other navigation type.
     */
    private fun openPage(url: String) =
        WebLinks.open((navigation as ControllerBase).delegate as NavigationRef, url, true)
}
