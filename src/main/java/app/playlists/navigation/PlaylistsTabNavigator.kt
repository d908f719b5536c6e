/*
 * Binds BaseNavigation to the playlists navigator destination and adds nothing beyond it.
 */
package app.playlists.navigation

import androidx.navigation.NavController
import app.navigation3.BaseNavigation
import com.obrezo.jr.R

class PlaylistsTabNavigator(val navController: NavController) : BaseNavigation(navController) {

    override val destinationId = R.id.playlistsNavigatorFragment
}
