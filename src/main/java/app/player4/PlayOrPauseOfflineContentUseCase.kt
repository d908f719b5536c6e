package app.player4

import app.artwork.ContentId
import app.artwork.ImageSource
import playback.PlaybackManager

/**
 * The offline sync screen's play/pause use case over the playback manager. R8 gave its class the
 * TextLayout name, which stands for other classes elsewhere.
 */
class PlayOrPauseOfflineContentUseCase(val playbackManager: PlaybackManager) {

    /**
     * Stops the content when it is the active one, otherwise starts it; the id (a channel's or a
     * playlist's) is resolved to its content by the player's resolver, and an id that names no
     * playable content does nothing.
     */
    suspend fun toggle(contentId: ContentId) {
        val content = (contentId as? ImageSource)?.let { playbackManager.playbackContentResolver.resolve(it).getOrNull() } ?: return
        playbackManager.resolveTrack(content)
    }
}
