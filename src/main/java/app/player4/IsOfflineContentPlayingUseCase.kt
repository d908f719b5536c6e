package app.player4

import app.artwork.ContentState
import app.artwork.ContentId
import app.artwork.PlaybackState
import app.connectivity2.AppConnectivityModeManager
import playback.PlaybackManager

/**
 * The offline sync screen's "is this content playing" check. R8 gave its class the TaskDispatcher
 * name, which stands for other classes elsewhere. The screen hands it the connectivity mode manager
 * with the player; whether the content plays is the player's answer alone.
 */
class IsOfflineContentPlayingUseCase(
    val connectivityModeManager: AppConnectivityModeManager,
    val playbackManager: PlaybackManager,
) {

    /** True while the player plays the content named by [contentId]. */
    fun isContentSyncable(contentId: ContentId): Boolean {
        val content = playbackManager.playerContentManager.content.value as? ContentState ?: return false
        return playbackManager.playbackState.value == PlaybackState.PLAYING && content.contentId().value == contentId.value
    }
}
