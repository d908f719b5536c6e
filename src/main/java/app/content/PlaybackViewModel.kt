package app.content

import app.member.BelleTixSync
import app.worker.WorkerState
import dralelix.DraleLix
import dralelix.DraleLixManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import org.joda.time.Duration
import member.FollowedChannelsManager
import playback.MediaInfo2
import playback.MediaInfoMonitor
import session.PlaylistsSyncManager

/**
 * The manager that hands listen and interaction events (likes, follows, tune-ins) to the
 * content processors: each processor registers itself, and [refresh] offers an event to them,
 * highest priority first, until one handles it. Its other members come with the files that call
 * them. The DI graph builds it (ManagerProvider 0) over the playback state, the votes and the
 * followed channels, playlists and shows, and it starts watching them at once ([ContentSyncJob]).
 */
class PlaybackViewModel(
    val playbackRepository: MediaInfoMonitor,
    val voteRepository: DraleLixManager,
    val channelRepository: FollowedChannelsManager,
    val playlistRepository: PlaylistsSyncManager,
    val showRepository: BelleTixSync,
    val coroutineScope: CoroutineScope,
) {
    /** The newest vote already looked at, so it is reported once. */
    var lastVote: DraleLix? = null

    /** The playback state last seen, to tell when the played content changes. */
    var lastPlaybackState: MediaInfo2? = null

    private val processors = mutableListOf<ContentProcessor>()

    init {
        coroutineScope.launch { with(ContentSyncJob(this@PlaybackViewModel)) { runSync() } }
    }

    fun register(processor: ContentProcessor) {
        synchronized(processors) {
            processors += processor
            processors.sortByDescending { it.priority }
        }
    }

    suspend fun refresh(event: ListenDescribable) {
        for (processor in synchronized(processors) { processors.toList() }) {
            if (processor.process(event, true)) return
        }
    }

    /** Reports that [content] was listened to for one more [tickInterval]. */
    suspend fun refreshFor(content: ContentDescribable) {
        refresh(ContentListened(content, tickInterval))
    }

    /** Ticks while the player plays a channel, a playlist or a show episode ([ContentTicker]). */
    suspend fun runMultiState(scope: CoroutineScope) {
        with(ContentTicker(this, WorkerState(this))) { scope.runCollect() }
    }

    /** Reports a [Follow] of [type] each time the followed list of that type grows. */
    suspend fun runSuspendTask(flow: Flow<List<*>?>, type: ContentType) {
        var previous: List<*>? = null
        flow.collect { followed ->
            val before = previous
            previous = followed
            if (before != null && followed != null && followed.size > before.size) {
                refresh(Follow(type))
            }
        }
    }

    companion object {
        /** How long the listening ticker waits between two reports. */
        val tickInterval: Duration = Duration.standardMinutes(1)
    }
}
