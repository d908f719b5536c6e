package app.common

import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import navigation.navController

object NavigationUtils {
    /** The nav controller of the nav host that shows [fragment]. */
    @JvmStatic
    fun navigationOf(fragment: Fragment): NavController = fragment.navController
}
