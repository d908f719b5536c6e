package app.navigation3

import androidx.navigation.NavController
import app.channel.state.ContentItem2
import app.navigation.Navigator
import viewmodel.Disposable

internal class NavigationRouter(
    private val navController: NavController
) : Navigator, Disposable {
    private val deepLinkNavigator = PremiumOnlyAnnouncementNavigation(navController, 0)

    private val contentNavigator = ContentNavigator(navController)

    /**
     * Disposing the router also navigates to offline mode through the variant-0 announcement
     * navigator.
     */
    override fun dispose() {
        deepLinkNavigator.navigateToOfflineMode()
    }

    override fun navigate(content: ContentItem2) {
        contentNavigator.navigate(content)
    }
}
