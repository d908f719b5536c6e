/*
 * Opens the offline sync dialog for a piece of content from the playlist detail screen.
 */
package app.navigation3

import android.os.Bundle
import app.artwork.ContentId
import com.obrezo.jr.R
import playlistdetail.PlaylistDetailTarget
import app.navhost.NavigationRef

class PlaylistDetailNavigation(
    private val navController: NavigationRef
) : BaseNavigation(
    navController = navController
), PlaylistDetailTarget {
    override val destinationId: Int
        get() = R.id.playlistDetailFragment

    override fun openContentOfflineSync(contentId: ContentId) {
        // Only the id's string value is passed, under the key syncableContentId, in a hand-built
        // bundle rather than generated args. The key name therefore has to be kept in step by
        // hand.
        val syncableContentId = contentId.value
        val bundle = Bundle()
        bundle.putString("syncableContentId", syncableContentId)

        navController.navigateToDestination(
            R.id.action_playlistDetailFragment_to_contentOfflineSyncDialog,
            bundle
        )
    }
}
