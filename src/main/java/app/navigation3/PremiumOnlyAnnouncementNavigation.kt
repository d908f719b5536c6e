/*
 * Navigation for the premium-only announcement dialog. navigateToOfflineMode takes the global
 * offline-mode action directly with no arguments, so it does not depend on which destination is
 * current.
 */
package app.navigation3

import app.navhost.NavigationRef
import navigation.ScreenNavigatorImpl
import app.viewmodel.ChannelEntity
import com.obrezo.jr.R

class PremiumOnlyAnnouncementNavigation(
    navController: NavigationRef,
    variant: Int
) : ChannelEntity,
    ScreenNavigatorImpl(navController),
    NavigationHelper,
    RegistrationPromptDialogNavigator {

    override val destinationId: Int
        get() = R.id.premiumOnlyAnnouncementDialog

    override fun navigateToOfflineMode() {
        navController.navigate(R.id.action_global_offlineModeContentFragment, null, null)
    }
}
