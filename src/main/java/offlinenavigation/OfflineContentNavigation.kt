package offlinenavigation

import app.navhost.NavigationRef
import app.navigation3.BaseNavigation
import com.obrezo.jr.R

/** The offline mode content screen's navigation: content opens through the base's content navigator. */
class OfflineContentNavigation(navController: NavigationRef) : BaseNavigation(navController) {

    override val destinationId: Int
        get() = R.id.offlineModeContentFragment
}
