package app.player4

import app.artwork.ContentId
import app.channel.state.ImageSourceOwner
import playback.PlaybackManager

/**
 * The offline sync screen's play/pause use case over the playback manager. R8 gave its class the
 * TextLayout name, which stands for other classes elsewhere.
 */
class PlayOrPauseOfflineContentUseCase(val playbackManager: PlaybackManager) {

    /** Stops the content when it is the active one, otherwise starts it; an id that names no playable content does nothing. */
    suspend fun toggle(contentId: ContentId) {
        (contentId as? ImageSourceOwner)?.let { playbackManager.resolveTrack(it) }
    }
}
