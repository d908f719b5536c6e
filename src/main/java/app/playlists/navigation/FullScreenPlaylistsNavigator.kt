/*
 * Navigator for the full-screen playlists destination that reuses the base premium routes but
 * opens the playlist context menu through this fragment's own action, passing the playlist id.
 */
package app.playlists.navigation

import android.os.Bundle
import androidx.navigation.NavController
import com.obrezo.jr.R

class FullScreenPlaylistsNavigator(private val navController: NavController) : PlaylistsNavigator(navController) {

    override val destinationId = R.id.fullScreenPlaylistsFragment

    override fun openPlaylistContextMenu(playlistId: Long) {
        val bundle = Bundle().apply {
            putLong("playlistId", playlistId)
        }
        navController.navigateToDestination(R.id.action_fullScreenPlaylistsFragment_to_playlistCellContextMenu, bundle)
    }
}
