package app.navigation3

import app.main.Configurable
import app.ui.controller.HostActivity
import com.obrezo.jr.R

internal class PremiumProcessingNavigation(
    private val activity: HostActivity,
    private val navController: androidx.navigation.NavController
) : BaseNavigation(
    navController = navController
), Configurable {
    override val destinationId: Int = R.id.premiumProcessingFragment

    override fun navigateToChannelsRoot() {
        // Navigation is posted to the UI thread, so this can be called from any thread.
        activity.runOnUiThread(Runnable {
            navController.navigate(R.id.home_graph)
        })
    }
}
