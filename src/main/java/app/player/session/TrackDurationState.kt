package app.player.session

import app.channel.state.OnlineTrack as CatalogTrack
import app.channel.state.ScheduledRadioTrack as LiveTrack
import app.channel.state.Track
import org.joda.time.base.BaseDuration

class TrackDurationState(val track: Track) {
    /** The position last seeked to or read while ready; where a recovery resumes. */
    var duration: Long? = null

    /** What the item still has to do when it starts: a live track first syncs with its schedule. */
    var state: TrackState = if (track is LiveTrack) SyncWithScheduledPendingState.INSTANCE else ReadyState.INSTANCE

    var displayDuration: DurationState

    init {
        val duration: BaseDuration? = (track as? CatalogTrack)?.length
        // Live tracks are checked first. Only a CatalogTrack with metadata duration gets a known
        // duration.
        displayDuration = when {
            track is LiveTrack -> LiveDuration
            duration != null -> KnownDuration(duration.millis)
            else -> UnknownDuration
        }
    }
}
