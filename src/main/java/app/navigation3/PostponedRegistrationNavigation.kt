/*
 * Routes the postponed registration screen either to email sign-up or, after a third-party
 * sign-in, to the add-email screen.
 */
package app.navigation3

import auth.AddEmailFragmentArgs
import app.registration.PostponedRegistrationCallbacks
import app.ui.controller.ControllerBase
import com.obrezo.domain.member.ThirdPartyAuthIntention
import com.obrezo.jr.R

class PostponedRegistrationNavigation(
    private val navController: androidx.navigation.NavController
) : ControllerBase(
    navController = navController
), PostponedRegistrationCallbacks {

    override val destinationId: Int
        get() = R.id.postponedRegistrationFragment

    /**
     * Email sign-up carries no arguments.
     */
    override fun onSignupWithEmail() {
        navController.navigateToDestination(
            R.id.action_optionalRegistrationFragment_to_signupEmailFragment,
            null
        )
    }

    override fun onThirdPartyRegistration(
        identityProvider: String,
        userToken: String,
        displayName: String
    ) {
        // These are the same arguments as LoginNavigation's third-party path, except for the
        // SIGN_UP intention. That intention marks the add-email screen as part of registration
        // rather than log-in.
        val bundle = AddEmailFragmentArgs(
            identityProvider,
            userToken,
            displayName,
            ThirdPartyAuthIntention.SIGN_UP
        ).toBundle()

        navController.navigateToDestination(
            R.id.action_optionalRegistrationFragment_to_addEmailFragment,
            bundle
        )
    }
}
