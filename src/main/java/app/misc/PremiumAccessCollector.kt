package app.misc

import androidx.navigation.fragment.NavHostFragment
import com.obrezo.app.ui.MainActivity
import com.obrezo.jr.R
import kotlinx.coroutines.flow.FlowCollector

/** Each change of premium access makes the main view model apply the current destination again. */
class PremiumAccessCollector(private val activity: MainActivity) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        val navHost = activity.supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment
        activity.mainViewModel.onDestinationChanged(navHost.navController.currentBackStackEntry?.destination?.id)
    }
}
