/*
 * Base for screen navigators that can open content: it builds one ContentNavigatorHelper on the
 * given nav controller and forwards each showContent call to it unchanged.
 */
package app.navigation3

import app.channel.state.ContentItem2
import app.main.Configurable
import app.navhost.NavigationRef
import app.navigation.ModeContinuation
import app.ui.controller.ControllerBase

abstract class BaseNavigation(navController: NavigationRef) : ControllerBase(navController = navController), Configurable, ModeContinuation {

    private val helper = ContentNavigatorHelper(navController)

    override fun showContent(content: ContentItem2) {
        helper.showContent(content)
    }
}
