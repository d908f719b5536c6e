/*
 * Snapshot of player content, current track and playing, buffering and live flags.
 */
package playback

import app.artwork.Content
import app.channel.state.Track

data class MediaInfo(
    val playerContent: Content?,
    val currentTrack: Track?,
    val isPlaying: Boolean,
    val isBuffering: Boolean,
    val isLive: Boolean
)
