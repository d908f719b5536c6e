/*
 * Navigation for the channel page. It can move up out of the page, and it turns an offline result
 * for a content id into a move to the content offline sync dialog.
 */
package app.navigation3

import android.os.Bundle
import app.access.ResultListener
import app.artwork.ContentId
import app.channelpage.ChannelEntity
import app.navhost.NavigationRef
import app.offline.sync.ContentOfflineSyncDialogFragmentArgs
import com.obrezo.jr.R

class ChannelDetailNavigation(private val navController: NavigationRef) : BaseNavigation(navController),
    ChannelEntity, ResultListener {

    /** The offline delegate's result opens the content's offline sync dialog. */
    override fun onResult(contentId: ContentId) = navigateToOfflineSync(contentId)

    /** Leaves the channel page. */
    fun navigateBack() {
        navController.navigateUp()
    }

    override val destinationId: Int
        get() = R.id.channelDetailFragment

    override fun navigateToOfflineSync(contentId: ContentId) {
        // Only the content id's plain value is carried to the dialog.
        val syncableContentId = contentId.value

        val direction = ContentOfflineSyncDialogFragmentArgs(syncableContentId)

        val args = Bundle()
        // The dialog receives the id under the key "syncableContentId", so renaming this key
        // changes which argument the sync dialog gets.
        args.putString("syncableContentId", syncableContentId)

        // Takes the channel-detail-to-sync-dialog action with the bundle built above.
        navController.navigateToDestination(R.id.action_channelDetailFragment_to_contentOfflineSyncDialog, args)
    }
}
