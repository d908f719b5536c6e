/*
 * Moves from the log-in screen to the add-email, password reset and sign-up screens. A third-party
 * sign-in reported through onThirdPartyLogin is carried on to the add-email screen.
 */
package app.navigation3

import auth.AddEmailFragmentArgs
import app.main.Configurable
import app.ui.controller.ControllerBase
import com.obrezo.domain.member.ThirdPartyAuthIntention
import com.obrezo.jr.R
import login.ErrorReporter

internal class LoginNavigation(
    private val navController: androidx.navigation.NavController
) : ControllerBase(
    navController = navController
), ErrorReporter, Configurable {

    override val destinationId: Int
        get() = R.id.loginFragment

    override fun onThirdPartyLogin(
        identityProvider: String,
        userToken: String,
        displayName: String
    ) {
        // The provider, token and display name go to the add-email screen with the LOGIN
        // intention. PostponedRegistrationNavigation builds the same arguments with SIGN_UP, so
        // the intention is the only difference between the two paths.
        val bundle = AddEmailFragmentArgs(
            identityProvider,
            userToken,
            displayName,
            ThirdPartyAuthIntention.LOGIN
        ).toBundle()

        navController.navigateToDestination(R.id.action_loginFragment_to_addEmailFragment, bundle)
    }

    /** The log-in screen's links: the password reset form and the sign-up screen. */
    fun navigateToPasswordReset() =
        navController.navigateToDestination(R.id.action_loginFragment_to_requestResetPasswordFragment, null)

    fun navigateToSignup() = navController.navigateToDestination(R.id.action_loginFragment_to_signupFragment, null)
}
