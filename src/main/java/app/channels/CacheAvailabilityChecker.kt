package app.channels

import app.artwork.Content
import app.artwork.UnresolvedContent
import app.artwork.PlaybackState
import app.channel.state.ImageSourceOwner
import playback.PlaybackInfoProducer
import playback.PlaybackManager

/**
 * Checks whether content matches what the playback side currently holds.
 */
class CacheAvailabilityChecker(val infoProducer: PlaybackInfoProducer) {

    /**
     * Throws ClassCastException unless the producer is a PlaybackManager.
     */
    fun getCurrentInfo(): Content? =
        (infoProducer as PlaybackManager).playerContentManager.content.value as Content?

    fun isCached(content: ImageSourceOwner): Boolean = getCurrentInfo()?.let {
        it.matches(content.ref())
    } ?: false

    /**
     * Cached content is ready only while the transport state is not IDLE.
     */
    fun isReady(content: ImageSourceOwner): Boolean {
        return isCached(content) && (infoProducer as PlaybackManager).playbackState.value != PlaybackState.IDLE
    }

    /** The same check for content known only by its source, such as a channel by its id. */
    fun isReady(content: UnresolvedContent): Boolean =
        getCurrentInfo()?.matches(content) == true && (infoProducer as PlaybackManager).playbackState.value != PlaybackState.IDLE
}
