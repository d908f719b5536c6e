package bc

import androidx.navigation.NavController

/** Navigates the main activity's nav controller; NavDispatcherRegistry finds it by that controller. */
class NavigationDispatcher(val target: NavController)
