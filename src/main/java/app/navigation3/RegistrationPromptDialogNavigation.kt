package app.navigation3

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

    /**
     * Resource id of the registration prompt dialog this navigator represents.
     */
    override val destinationId: Int
        get() = R.id.registrationPromptDialog
}
