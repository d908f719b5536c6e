/*
 * Opens premium screens on a nav controller: the announcement dialog through a global action with
 * its args bundle, and the premium screen by destination id. Both call navigate directly, so
 * neither checks the current destination first.
 */
package app.navigation3

import app.navhost.NavigationRef
import app.premium.plans.PremiumOnlyAnnouncementArgs
import com.obrezo.jr.R
import premium.banner.ChannelWithFilters

class PremiumOfferNavigation(
    val navController: NavigationRef,
    variant: Int
) : NavigationHelper, ChannelWithFilters {

    override val destinationId: Int
        get() = R.id.contentOfflineSyncDialog

    override fun showPremiumOnlyAnnouncement(totalOfflineContentSizeInMs: Int) {
        val args = PremiumOnlyAnnouncementArgs(totalOfflineContentSizeInMs,true)
        navController.navigate(R.id.action_global_premiumOnlyAnnouncementDialog, args.toBundle(), null)
    }

    override fun navigateToPremium() {
        navController.navigate(R.id.premiumFragment, null, null)
    }
}
