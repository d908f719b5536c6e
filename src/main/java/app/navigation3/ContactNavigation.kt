/*
 * Navigation for the contact screen. Every tryNavigate key goes to a
 * PremiumOnlyAnnouncementNavigation on the same nav controller, and its Boolean answer is returned
 * unchanged.
 */
package app.navigation3

import app.main.ChannelFilterKeyRow
import app.navhost.NavigationRef
import app.ui.controller.ControllerBase
import ui.navigation.ScreenNavigator
import com.obrezo.jr.R

class ContactNavigation(
    navController: NavigationRef
) : ControllerBase(navController),
    ScreenNavigator,
    ChannelFilterKeyRow {

    private val announcementNavigation = PremiumOnlyAnnouncementNavigation(navController, 1)

    override fun tryNavigate(key: String): Boolean {
        return announcementNavigation.tryNavigate(key)
    }

    override val destinationId: Int
        get() = R.id.contactFragment
}
