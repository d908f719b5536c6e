package playback

import app.artwork.PlayerPosition
import app.artwork.PlaybackState
import app.channel.state.Track
import kotlinx.coroutines.flow.StateFlow

/**
 * Publishes what the player is playing: the current track and its position.
 */
interface PlaybackInfoProducer {
    /** Whether the player is idle, preparing or playing. */
    val playbackState: StateFlow<PlaybackState>

    /** The current track; null when nothing is loaded. */
    val playerState: StateFlow<Track?>

    /** Position and duration of the current track; null before the player reports one. */
    val playerEvents: StateFlow<PlayerPosition?>
}
