/*
 * Binds BaseNavigation and Configurable to the playlists navigator destination, taking a
 * ViewPager2 along with the nav controller.
 */
package app.playlists.navigation

import androidx.navigation.NavController
import androidx.viewpager2.widget.ViewPager2
import app.main.Configurable
import app.navigation3.BaseNavigation
import com.obrezo.jr.R

class PlaylistsPagerNavigator(
    private val navController: NavController,
    private val viewPager: ViewPager2
) : BaseNavigation(navController), Configurable {

    override val destinationId = R.id.playlistsNavigatorFragment
}
