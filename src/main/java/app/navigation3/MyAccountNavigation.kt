/*
 * Forwards deep-link keys to an announcement navigator and opens an app's store listing, falling
 * back to the web listing.
 */
package app.navigation3

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import app.main.Configurable
import app.ui.controller.HostActivity
import com.obrezo.jr.R
import ui.navigation.ScreenNavigator

/**
 * Defines the navigation available in the account overview screen.
 */
internal class MyAccountNavigation(
    private val activity: HostActivity,
    private val navController: androidx.navigation.NavController
) : BaseNavigation(
    navController = navController
), ScreenNavigator, Configurable {

    override val destinationId = R.id.myAccountFragment

    /**
     * Built with variant 1, whereas NavigationRouter uses 0 and PremiumPlansNavigation uses 3.
     */
    private val deepLinkNavigator = PremiumOnlyAnnouncementNavigation(navController, 1)

    /**
     * Returns the announcement navigator's answer unchanged.
     */
    override fun tryNavigate(key: String): Boolean {
        return deepLinkNavigator.tryNavigate(key)
    }

    fun openStoreListing(packageName: String) {
        with(activity) {
            try {
                // The market scheme opens the store app. When no activity can handle it,
                // startActivity throws ActivityNotFoundException, and the same listing is opened
                // as a web page instead.
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
            } catch (anfe: ActivityNotFoundException) {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName")))
            }
        }
    }
}
