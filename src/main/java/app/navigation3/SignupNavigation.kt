/*
 * Navigation for the sign-up screen. A third-party sign-up moves on to the add-email screen,
 * carrying the provider, token, display name and the SIGN_UP intention, and the email option opens
 * the email sign-up screen.
 */
package app.navigation3

import app.auth.ChannelEntity
import app.main.Configurable
import app.navhost.NavigationRef
import auth.AddEmailFragmentArgs
import app.ui.controller.ControllerBase
import com.obrezo.domain.member.ThirdPartyAuthIntention
import com.obrezo.jr.R

class SignupNavigation(
    private val navController: NavigationRef
) : ControllerBase(navController),
    ChannelEntity, Configurable {

    private val announcementNavigation = PremiumOnlyAnnouncementNavigation(navController, 3)

    override val destinationId: Int
        get() = R.id.signupFragment

    override fun onThirdPartySignup(identityProvider: String, userToken: String, displayName: String) {
        // The values are positional and must stay in AddEmailFragmentArgs's constructor order:
        // provider, token, display name, intention.
        val direction = AddEmailFragmentArgs(
            identityProvider,
            userToken,
            displayName,
            ThirdPartyAuthIntention.SIGN_UP
        )
        // The same bundle carries the third-party details into the add-email screen.
        navController.navigateToDestination(R.id.action_signupFragment_to_addEmailFragment, direction.toBundle())
    }

    override fun navigateToSignupEmail() {
        navController.navigateToDestination(R.id.action_signupFragment_to_signupEmailFragment, null)
    }
}
