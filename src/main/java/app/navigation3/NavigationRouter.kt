/*
 * Forwards each call to a helper that shares its NavController: content items go to a
 * ContentNavigator and offline mode goes to the announcement navigator. It holds no navigation
 * logic of its own.
 */
package app.navigation3

import androidx.navigation.NavController
import app.channel.state.ContentItem2
import app.navigation.Navigator
import app.viewmodel.ChannelEntity

internal class NavigationRouter(
    private val navController: NavController
) : Navigator, ChannelEntity {
    private val deepLinkNavigator = PremiumOnlyAnnouncementNavigation(navController, 0)

    private val contentNavigator = ContentNavigator(navController)

    /**
     * Navigates to offline mode through the variant-0 announcement navigator.
     */
    override fun navigateToOfflineMode() {
        deepLinkNavigator.navigateToOfflineMode()
    }

    override fun navigate(content: ContentItem2) {
        contentNavigator.navigate(content)
    }
}
