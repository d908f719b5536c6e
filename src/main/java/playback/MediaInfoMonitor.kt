package playback

import app.billing.PremiumPass as FreeSubscription
import common.subscription
import app.artwork.PlaybackState
import app.artwork.ResolvedContent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import app.log.TaggedLogger
import playbackinfo.PlaybackInfoCache
import app.user.UserContextManager

class MediaInfoMonitor(
    val infoProducer: PlaybackInfoProducer,
    val trackPlayerInfoStream: PlaybackInfoCache,
    val userContextManager: UserContextManager,
    val coroutineScope: CoroutineScope,
) {

    @JvmField val logger = TaggedLogger("MediaInfoMonitor")

    /**
     * Exposes only the subscription part of the user context.
     */
    val userContextFlow = userContextManager.userContext.map { it?.subscription() }

    /**
     * Returns info only for a FreeSubscription user with resolved content playing, and null
     * otherwise. infoProducer must be the PlaybackManager here, or the cast throws.
     */
    fun getCurrentInfo(): MediaInfo2? {
        val userContext = userContextManager.userContext.value
        if (userContext?.subscription() is FreeSubscription) {
            val playerContent = (infoProducer as PlaybackManager)
                .playerContentManager.content.value as ResolvedContent?
            if (playerContent != null) {
                return MediaInfo2(
                    content = playerContent,
                    renderState = trackPlayerInfoStream.getRenderState(),
                    playState = trackPlayerInfoStream.getPlayState(),
                    track = trackPlayerInfoStream.getRenderState(),
                    isBuffering = trackPlayerInfoStream.isBuffering()
                )
            }
        }
        return null
    }

    var isMonitoring: Boolean = false
    var infoJob: Job? = null
    var monitorJob: Job? = null

    @JvmField val mutableInfo = MutableStateFlow<MediaInfo2?>(null)
    /**
     * Read-only view of mutableInfo for collectors.
     */
    val info: StateFlow<MediaInfo2?> = mutableInfo

    // Listeners that refresh the published media info when the player reports a change.
    val onRenderStateChanged: () -> Unit = { mutableInfo.value = getCurrentInfo() }
    val onPlayStateChanged: () -> Unit = { mutableInfo.value = getCurrentInfo() }
    val onBufferingChanged: () -> Unit = { mutableInfo.value = getCurrentInfo() }

    /**
     * The played content and whether the player plays it, for every user. infoProducer must be
     * the PlaybackManager here too, or collecting throws.
     */
    val playbackState: Flow<MediaInfo> get() = combine(
        (infoProducer as PlaybackManager).playerContentManager.content,
        infoProducer.playbackState,
    ) { content, state -> MediaInfo(content, null, state == PlaybackState.PLAYING, false, false) }
}
