package externalnav

import app.navhost.NavigationRef
import app.navigation3.BaseNavigation
import com.obrezo.jr.R

/** The external media controls screen's navigation; the kind only tells the graph's instances apart. */
class SettingsNavigation(navController: NavigationRef, val kind: Int) : BaseNavigation(navController) {
    override val destinationId: Int
        get() = R.id.externalMediaPreferencesFragment
}
