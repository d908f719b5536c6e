package app.navigation3

import android.os.Bundle
import app.artwork.ContentId
import com.obrezo.jr.R
import playlistdetail.PlaylistDetailTarget

class PlaylistDetailNavigation(
    private val navController: h9.d0_2
) : BaseNavigation(
    navController = navController
), PlaylistDetailTarget {
    override val destinationId: Int
        get() = R.id.playlistDetailFragment

    override fun openContentOfflineSync(contentId: ContentId) {
        val syncableContentId = contentId.getId()
        val bundle = Bundle()
        // The key must match the one the offline sync dialog reads. The id is passed as its string
        // form.
        bundle.putString("syncableContentId", syncableContentId)

        navigateWithDirections(
            navController,
            R.id.action_playlistDetailFragment_to_contentOfflineSyncDialog,
            bundle
        )
    }
}
