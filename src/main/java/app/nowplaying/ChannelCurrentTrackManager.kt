package app.nowplaying

import app.channel.state.ChannelCurrentTrack
import app.channel.track.CurrentTrackRepository
import app.player.ProcessLifecycleObserver
import app.resolve.Success
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import playback.PlaybackInfoProducer
import playbackinfo.PlaybackInfoCache

/**
 * Shared holder of every channel's current track. Listeners get the map by channel id; while any
 * listener is registered, [job] reloads it from the repository while the app is in the foreground
 * ([processLifecycleObserver]) and pushes each new map to them. The graph builds it as ChannelTrackProvider.
 */
class ChannelCurrentTrackManager(
    val repository: CurrentTrackRepository,
    val infoProducer: PlaybackInfoProducer,
    val infoCache: PlaybackInfoCache,
    val processLifecycleObserver: ProcessLifecycleObserver,
    private val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main),
) {
    var listeners: Set<(Map<Long, ChannelCurrentTrack>) -> Unit> = emptySet()
    var job: Job? = null
    private var currentTracks: Map<Long, ChannelCurrentTrack> = emptyMap()

    fun getCurrentTracks(): Map<Long, ChannelCurrentTrack> = currentTracks

    /** Pushes the known tracks at once and starts the reload job if it is not running. */
    fun notifyListeners() {
        listeners.forEach { it(currentTracks) }
        if (job == null) job = scope.launch {
            while (true) {
                if (processLifecycleObserver.foreground.value) refresh()
                delay(REFRESH_INTERVAL_MS)
            }
        }
    }

    /** A failed load keeps the last known tracks; the repository logs it. */
    suspend fun refresh() {
        val result = repository.getCurrentTracks()
        if (result is Success) {
            currentTracks = result.value.associateBy { it.channelId }
            listeners.forEach { it(currentTracks) }
        }
    }

    companion object {
        const val REFRESH_INTERVAL_MS = 30_000L
    }
}
