package app.core4

import app.channel.state.OfflineTrack
import app.offline.cleanup.OfflineContentManager
import app.offline.cleanup.PlayableState
import playback.PlaybackInfoProducer

/**
 * ProxyHolder's (infoProducer, offlineContentManager) role, which R8 merged into the ProxyHolder
 * bag (it waits): whether the track in the player can play offline.
 */
class OfflinePlayableChecker(
    private val infoProducer: PlaybackInfoProducer,
    private val offlineContentManager: OfflineContentManager,
) {
    /** False for no track or a track not stored offline; else whether its content plays offline. */
    fun isContentAvailable(): Boolean {
        val track = infoProducer.playerState.value as? OfflineTrack ?: return false
        return offlineContentManager.getOfflineStatus(track.contentId) == PlayableState.INSTANCE
    }
}
