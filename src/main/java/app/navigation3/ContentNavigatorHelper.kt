package app.navigation3

import app.channel.state.ContentItem2
import app.navhost.NavigationRef

/**
 * Opens a content cell's screen through a ContentNavigator on the same navController.
 */
class ContentNavigatorHelper(navController: NavigationRef) {

    private val navigator = ContentNavigator(navController)

    fun showContent(content: ContentItem2) {
        navigator.navigate(content)
    }
}
