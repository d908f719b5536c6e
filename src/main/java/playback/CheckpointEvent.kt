/*
 * Pairs a track with a time offset into it and reports that track as the playback state.
 */
package playback

import org.joda.time.Duration
import app.channel.state.Track

data class CheckpointEvent(
    val track: Track,
    val timeIntoTrack: Duration
) : PlaybackStateProvider {
    override val playbackState: Track get() = track
}
