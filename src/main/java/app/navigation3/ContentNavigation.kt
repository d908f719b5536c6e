/*
 * Navigation for a content context menu whose destination id comes from the caller. showContent
 * forwards to its own ContentNavigatorHelper, and close goes back through navigateBack.
 */
package app.navigation3

import app.channel.state.ContentItem2
import app.main.Configurable
import app.navhost.NavigationRef
import app.navigation.ModeContinuation

class ContentNavigation(
    private val navController: NavigationRef,
    override val destinationId: Int
) : BaseNavigation(navController), Configurable, ModeContinuation {

    private val helper = ContentNavigatorHelper(navController)

    final override fun showContent(content: ContentItem2) {
        helper.showContent(content)
    }

    /** Closes this destination (a context menu) while it shows. */
    fun close() = navigateBack(navController)
}
