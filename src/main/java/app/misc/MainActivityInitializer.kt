package app.misc

import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import app.di.MainActivityModule
import app.presenter.PresenterFactory
import app.state.StateContinuation
import bc.NavigationDispatcher
import com.obrezo.app.ui.MainActivity
import com.obrezo.jr.R
import injection.findAppComponent

/**
 * MainActivity's lazy initializers, selected by [kind]: 0 the activity component, 1 the nav host's
 * controller, 2 the navigation dispatcher over it, 5 the destination listener; 3 and 4 (the
 * activity's screen and activity helpers) are the activity itself.
 */
class MainActivityInitializer<T>(private val activity: MainActivity, private val kind: Int) : () -> T {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): T = when (kind) {
        0 -> MainActivityModule(activity.findAppComponent(), PresenterFactory(), StateContinuation(), activity)
        1 -> navController()
        2 -> NavigationDispatcher(navController())
        5 -> NavDestinationListener(activity)
        else -> activity
    } as T

    private fun navController(): NavController =
        (activity.supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment).navController
}
