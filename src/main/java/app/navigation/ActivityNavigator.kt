package app.navigation

import androidx.navigation.NavController

/** The main activity's navigation for its own deep-link routes: the nav host's controller. */
class ActivityNavigator(val navController: NavController)
