/*
 * Maps a numeric type to the destination id that BaseNavigation opens.
 */
package app.detail2

import com.obrezo.jr.R
import app.navhost.NavigationRef
import app.navigation3.BaseNavigation

class DetailNavDestination(navController: NavigationRef, val type: Int) :
    BaseNavigation(navController) {

    /**
     * Types 1, 2 and 3 pick their own fragment; every other value, including 0 and negatives,
     * opens the offline content inspector.
     */
    override val destinationId: Int = when (type) {
        1 -> R.id.externalMediaPreferencesFragment
        2 -> R.id.offlineSettingsFragment
        3 -> R.id.renleRexNavigatorFragment

        else -> R.id.offlineContentInspectorFragment
    }

}
