/*
 * Data class bundling playback status, current track, position, content and external media control
 * mode; every field except status is nullable.
 */
package app.mediasession

import app.artwork.Content
import app.artwork.PlaybackStatus
import app.artwork.PlayerPosition
import app.channel.state.Track
import playback.ExternalMediaMode

internal data class MediaSessionInfoSnapshot(
    val status: PlaybackStatus,
    val currentTrack: Track?,
    val progress: PlayerPosition?,
    val content: Content?,
    val mediaControlMode: ExternalMediaMode?,
)
