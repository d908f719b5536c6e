package app.player.session

import app.channel.state.OnlineTrack as CatalogTrack
import app.channel.state.ScheduledRadioTrack as LiveTrack
import app.channel.state.Track
import org.joda.time.base.BaseDuration

class TrackDurationState(val track: Track) {
    var durationMillis: Long? = null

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
