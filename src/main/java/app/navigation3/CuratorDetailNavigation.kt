/*
 * Navigation for the curator detail screen, reporting R.id.curatorDetailFragment. It hands each
 * showContent call to a ContentNavigatorHelper on the same nav controller.
 */
package app.navigation3

import app.channel.state.ContentItem2
import app.main.Configurable
import app.navhost.NavigationRef
import app.navigation.ModeContinuation
import com.obrezo.jr.R

class CuratorDetailNavigation(navController: NavigationRef) : BaseNavigation(navController),
    Configurable, ModeContinuation {

    private val helper = ContentNavigatorHelper(navController)

    override fun showContent(content: ContentItem2) {
        helper.showContent(content)
    }

    override val destinationId: Int
        get() = R.id.curatorDetailFragment
}
