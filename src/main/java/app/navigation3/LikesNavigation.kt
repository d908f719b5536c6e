/*
 * Opens the track dialog from the likes screen. It packs the track's metadata, the caller's
 * context data and, for online tracks, their images into the dialog's arguments.
 */
package app.navigation3

import app.channel.state.OnlineTrack
import app.channel.state.Track2
import app.likes.LikesTarget
import com.obrezo.app.ui.track.TrackDialogContextData
import com.obrezo.app.ui.track.TrackDialogDataParcelable
import com.obrezo.app.ui.track.toTrackMetadataParcelable
import com.obrezo.jr.R
import track.dialog.TrackDialogArgs

internal class LikesNavigation(
    private val navController: app.navhost.NavigationRef
) : BaseNavigation(navController), LikesTarget {
    override val destinationId = R.id.likesFragment

    fun showTrackDialog(track: Track2, data: TrackDialogContextData) {
        // A track whose metadata can't be converted opens nothing, and the call returns silently.
        val trackMetadata = track.toTrackMetadataParcelable() ?: return
        // Other kinds of track send null images.
        val images = (track as? OnlineTrack)?.images

        val parcelable = TrackDialogDataParcelable(
            track = trackMetadata,
            contextData = data,
            images = images
        )

        val bundle = TrackDialogArgs(parcelable).toBundle()

        navigate(navController, R.id.action_likesFragment_to_trackDialog, bundle)
    }
}
