package app.misc

import android.os.Bundle
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import com.obrezo.app.ui.MainActivity

/** Logs each destination the main nav controller reaches and closes the drawer for it. */
class NavDestinationListener(private val activity: MainActivity) : NavController.OnDestinationChangedListener {

    override fun onDestinationChanged(controller: NavController, destination: NavDestination, arguments: Bundle?) {
        activity.logger.debug("destination changed: ${destination.label ?: destination.id}")
        activity.drawerNavigation?.drawerLayout?.closeDrawers()
        activity.mainViewModel.onDestinationChanged(destination.id)
    }
}
