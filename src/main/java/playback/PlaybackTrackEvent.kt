/*
 * Wraps a track event and exposes its track as playback state.
 */
package playback

import app.artwork.TrackEvent

data class PlaybackTrackEvent(val event: TrackEvent) : PlaybackStateProvider {
    val track = event.track

    override val playbackState get() = track
}
