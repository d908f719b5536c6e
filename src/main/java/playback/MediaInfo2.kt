package playback

import app.artwork.ResolvedContent
import app.channel.state.Track

/**
 * What a free user plays, as the media info monitor publishes it: the resolved content, the
 * track shown, the player's play state, the current track and whether it is live (buffered).
 */
data class MediaInfo2(
    val content: ResolvedContent,
    val renderState: Track?,
    val playState: TrackPlayerStatus,
    val track: Track?,
    val isBuffering: Boolean,
)
