package playback

import app.channel.state.ImageSourceOwner
import app.resolve.Result

/**
 * Starts playback of content, or of the current content when none is given.
 */
interface TransportController {
    suspend fun startPlayback(content: ImageSourceOwner?): Result<TrackPlayerState>
}
