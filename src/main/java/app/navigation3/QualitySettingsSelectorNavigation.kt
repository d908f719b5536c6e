/*
 * Binds the quality settings selector screen to its destination id,
 * R.id.qualitySettingsSelectorFragment.
 */
package app.navigation3

import app.main.Configurable
import app.navhost.NavigationRef
import com.obrezo.jr.R

class QualitySettingsSelectorNavigation(val navController: NavigationRef) : BaseNavigation(navController),
    Configurable {

    override val destinationId: Int
        get() = R.id.qualitySettingsSelectorFragment
}
