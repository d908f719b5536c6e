/*
 * Binds the mix shows navigator screen's destination id to the base navigation, with no routes of
 * its own.
 */
package app.navigation3

import app.main.Configurable
import com.obrezo.jr.R

internal class MixShowsNavigation2(
    val navController: androidx.navigation.NavController
) : BaseNavigation(navController), Configurable {
    override val destinationId = R.id.mixShowsNavigatorFragment
}
