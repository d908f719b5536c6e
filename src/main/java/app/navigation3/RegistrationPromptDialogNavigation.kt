/*
 * Navigation for the registration prompt dialog, holding the host activity and the nav controller.
 * Its one action opens the postponed-registration screen directly by destination id.
 */
package app.navigation3

import androidx.navigation.NavOptions
import app.log.TaggedLogger
import app.navhost.NavigationRef
import app.ui.controller.ControllerBase
import app.ui.controller.HostActivity
import com.obrezo.jr.R

class RegistrationPromptDialogNavigation(
    private val activity: HostActivity,
    private val navController: NavigationRef
) : ControllerBase(navController), RegistrationPromptDialogNavigator {

    private val logger = TaggedLogger("RegistrationPromptDialogNavigationImpl")

    override val destinationId: Int
        get() = R.id.registrationPromptDialog

    /**
     * Opens the optional registration's sign-up screen; with dismissWithoutAnimation the prompt
     * goes without its exit animation.
     */
    fun navigateToSignup(dismissWithoutAnimation: Boolean) {
        // Zero exit and pop-exit animations remove the prompt's transition. Passing null leaves
        // the animations unset here.
        val navOptions = if (dismissWithoutAnimation) NavOptions.Builder().setExitAnim(0).setPopExitAnim(0).build() else null
        navController.navigate(R.id.postponedRegistrationFragment, null, navOptions)
    }
}
