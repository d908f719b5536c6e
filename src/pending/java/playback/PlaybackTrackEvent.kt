package playback

import content.TrackEvent

data class PlaybackTrackEvent(val event: TrackEvent) : PlaybackStateProvider {
    /**
     * Read once at construction from the wrapped event.
     */
    override val track = event.track
}
