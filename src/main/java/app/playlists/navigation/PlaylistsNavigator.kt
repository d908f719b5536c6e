/*
 * Routes from the playlists screen to the playlist context menu, the premium screen and the
 * premium-only announcement dialog. The premium upsell banner and row taps are answered through
 * these routes. Subclasses replace destinationId and the context-menu route for other host
 * fragments.
 */
package app.playlists.navigation

import android.os.Bundle
import androidx.navigation.NavController
import app.main.Configurable
import app.navigation.ModeContinuation
import app.navigation3.BaseNavigation
import app.premium.banner.PremiumNavigator
import app.premium.plans.PremiumOnlyAnnouncementArgs
import premium.banner.PremiumUpsellNavigation
import com.obrezo.jr.R

open class PlaylistsNavigator(private val navController: NavController) : BaseNavigation(navController), Configurable, PremiumNavigator, ModeContinuation,
    PremiumUpsellNavigation {

    override val destinationId = R.id.playlistsNavigatorFragment

    open fun openPlaylistContextMenu(playlistId: Long) {
        val bundle = Bundle().apply {
            putLong("playlistId", playlistId)
        }
        // The action starts from this fragment; subclasses with another host fragment override
        // this method, as the full-screen navigator does.
        navController.navigateToDestination(R.id.action_playlistsNavigatorFragment_to_playlistCellContextMenu, bundle)
    }

    override fun showPremium() {
        // Navigates to the premium fragment id directly, not through an action, with no arguments
        // or navigation options.
        navController.navigate(R.id.premiumFragment, null, null)
    }

    override fun showPremiumOnlyAnnouncement(durationDays: Int) {
        val bundle = PremiumOnlyAnnouncementArgs(
            durationDays,
            true
        ).toBundle()

        // Uses a global action, so this works from whichever destination is current.
        navController.navigateToDestination(
            R.id.action_global_premiumOnlyAnnouncementDialog,
            bundle
        )
    }

    /** The upsell banner's tap: the premium screen, for this pass. */
    override fun openPremiumPassScreen(premiumPassId: String) {
        navController.navigate(R.id.action_global_premium, Bundle().apply { putString("premiumPassId", premiumPassId) })
    }

    /** The upsell row's tap. */
    override fun openPremiumScreen() = showPremium()
}
