package app.episodes

import app.artwork.ResolvedShowEpisodeContent
import app.channels.CacheAvailabilityChecker
import app.resolve.ResolveListener
import playbackinfo.PlaybackInfoCache

/**
 * Keeps the listeners that follow which show episode plays; a cleared screen takes its own out.
 * While listeners are kept, each track the player takes up hands them the show episode that the player holds, if it holds one.
 */
class OnPlayingEpisodeUpdateUseCase(
    val trackPlayerInfoStream: PlaybackInfoCache,
    val playerContentUseCase: CacheAvailabilityChecker,
) {
    private val trackListener = ResolveListener<Any?> {
        val episode = (playerContentUseCase.getCurrentInfo() as? ResolvedShowEpisodeContent)?.episode
        if (episode != null) {
            @Suppress("UNCHECKED_CAST")
            listeners.toList().forEach { (it as (Any?) -> Any?).invoke(episode) }
        }
    }

    /** The player's tracks are followed only while a listener is kept. */
    val listeners: MutableSet<Function1<*, *>> = object : LinkedHashSet<Function1<*, *>>() {
        override fun add(element: Function1<*, *>): Boolean = super.add(element).also {
            if (it && size == 1) trackPlayerInfoStream.bufferFlow.addListener(trackListener)
        }

        override fun remove(element: Function1<*, *>): Boolean = super.remove(element).also {
            if (it && isEmpty()) trackPlayerInfoStream.bufferFlow.removeListener(trackListener)
        }
    }
}
