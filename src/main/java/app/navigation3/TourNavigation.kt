/*
 * Binds the tour screen to R.id.tourFragment and keeps a PremiumOnlyAnnouncementNavigation on the
 * same nav controller.
 */
package app.navigation3

import app.main.ChannelFilterKeyRow
import app.navhost.NavigationRef
import app.ui.controller.ControllerBase
import com.obrezo.jr.R

class TourNavigation(
    val navController: NavigationRef
) : ControllerBase(navController), ChannelFilterKeyRow {

    private val announcementNavigation = PremiumOnlyAnnouncementNavigation(navController, 3)

    override val destinationId: Int
        get() = R.id.tourFragment
}
