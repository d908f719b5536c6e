package app.navigation3

import app.channel.state.OnlineTrack
import app.channel.state.Track
import app.channel.state.Track2
import app.navhost.NavigationRef
import com.obrezo.app.ui.track.TrackDialogContextData
import com.obrezo.app.ui.track.TrackDialogDataParcelable
import com.obrezo.app.ui.track.toTrackMetadataParcelable
import track.dialog.TrackDialogArgs

/**
 * Opens [track]'s dialog in [contextData] through [actionId] (the channel and playlist pages' track taps,
 * CallbackFunction's cases 27 and 2); a track with no parcelable form opens none.
 */
fun BaseNavigation.showTrackDialog(actionId: Int, track: Track, contextData: TrackDialogContextData) {
    val metadata = (track as? Track2)?.toTrackMetadataParcelable() ?: return
    // Images are passed only for catalogue tracks; otherwise null.
    val data = TrackDialogDataParcelable(metadata, contextData, (track as? OnlineTrack)?.images)
    navigate(delegate as NavigationRef, actionId, TrackDialogArgs(data).toBundle())
}
