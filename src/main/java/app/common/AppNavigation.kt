package app.common

import android.app.Activity
import androidx.navigation.NavController
import app.main.Configurable

/**
 * The main activity's navigation, handed to its view models: [onNavigate] opens a destination and
 * [onNavigateUp] goes back on the activity's nav controller.
 */
class AppNavigation : Configurable {
    var onNavigate: ((Int) -> Unit)? = null
    var onNavigateUp: (() -> Unit)? = null
    var activity: Activity? = null
    var navController: NavController? = null

    /** Goes back one screen; nothing happens before the activity set [onNavigateUp]. */
    fun navigateBack() {
        onNavigateUp?.invoke()
    }
}
