package navigation

import androidx.navigation.NavController
import ui.navigation.ScreenNavigator

/**
 * Opens screens by key through the given nav controller.
 */
open class ScreenNavigatorImpl(val navController: NavController) : ScreenNavigator
