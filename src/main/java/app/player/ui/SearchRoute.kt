/*
 * Navigation for the search destination: it reports R.id.searchFragment as its destination and
 * hands each shown content item to a ContentNavigator on the same navController that
 * SearchBackHandler pops.
 */
package app.player.ui

import app.channel.state.ContentItem2
import app.main.Configurable
import app.navigation.DestinationProvider
import app.navigation3.BaseNavigation
import app.navigation3.ContentNavigator
import com.obrezo.jr.R
import app.navhost.NavigationRef

class SearchRoute(
    val navController: NavigationRef
) : BaseNavigation(navController), Configurable, DestinationProvider {
    private val routeDelegate = ContentNavigator(navController)
    override val destinationId: Int = R.id.searchFragment

    override fun showContent(content: ContentItem2) {
        routeDelegate.navigate(content)
    }

}
