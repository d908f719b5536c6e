package app.content

import app.member.BelleTixSync
import dralelix.DraleLix
import dralelix.DraleLixManager
import kotlinx.coroutines.CoroutineScope
import member.FollowedChannelsManager
import playback.MediaInfo2
import playback.MediaInfoMonitor
import session.PlaylistsSyncManager

/**
 * The manager that hands listen and interaction events (likes, follows, tune-ins) to the
 * content processors: each processor registers itself, and [refresh] offers an event to them,
 * highest priority first, until one handles it. Its other members come with the files that call
 * them. The DI graph builds it (ManagerProvider 0) over the playback state, the votes and the
 * followed channels, playlists and shows.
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
}
