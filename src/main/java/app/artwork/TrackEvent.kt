package app.artwork

import app.channel.state.Track

/**
 * Something that happened to a playing track.
 */
sealed interface TrackEvent {
    val track: Track
}
