package app.episodes

import app.artwork.ResolvedShowEpisodeContent
import app.channels.CacheAvailabilityChecker
import app.resolve.ResolveListener
import playbackinfo.PlaybackInfoCache

/**
 * Keeps the listeners that follow which show episode plays; a cleared screen takes its own out.
 * Each track the player takes up hands the listeners the show episode that the player holds, if it holds one.
 */
class OnPlayingEpisodeUpdateUseCase(
    val trackPlayerInfoStream: PlaybackInfoCache,
    val playerContentUseCase: CacheAvailabilityChecker,
) {
    val listeners = mutableSetOf<Function1<*, *>>()

    private val trackListener = ResolveListener<Any?> {
        val episode = (playerContentUseCase.getCurrentInfo() as? ResolvedShowEpisodeContent)?.episode
        if (episode != null) {
            @Suppress("UNCHECKED_CAST")
            listeners.toList().forEach { (it as (Any?) -> Any?).invoke(episode) }
        }
    }

    init {
        trackPlayerInfoStream.bufferFlow.addListener(trackListener)
    }
}
