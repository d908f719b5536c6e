/*
 * Drives track production for the player's content. enableWithContent and setContent record the
 * content and hand it to the player. startProducing picks the producer for the content's type,
 * waits until the player reports the content started, and only then starts that producer on
 * tracksState, where queue requests wait. currentContent, active and currentJob are shared by
 * every path: clearTracks and disableProducers stop production, and setContent restarts it only
 * while active. Two collectors started in init clear tracks on each connectivity mode value and
 * disable producers when the player's content becomes null.
 */
package app.coroutine

import app.artwork.Content
import app.artwork.ResolvedPlaylistContent
import app.artwork.ResolvedRadioContent
import app.artwork.ResolvedShowEpisodeContent
import app.connectivity2.AppConnectivityModeManager
import app.log.TaggedLogger
import app.playlist.ChannelPlaylistRepository
import app.playlist.PlaylistRepository
import app.resolve.Failure
import app.resolve.Result as Outcome
import app.resolve.ResultException
import app.resolve.ResultScope
import app.resolve.Success
import app.resolve.failureOf
import app.user.UserContextBase
import com.obrezo.domain.playback.errors.NoContentToPlayError
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import playback.PlayerContentManager
import tracks.TracksProducer
import app.player.session.TracksRequest
import upcomingevents.UpcomingEventsRepositoryImpl as UpcomingEventsRepository

class ContentTracksController(
    private val playerContentManager: PlayerContentManager,
    val onlineTracksRepo: ChannelPlaylistRepository,
    val offlineTracksRepo: PlaylistRepository,
    private val upcomingEventsRepo: UpcomingEventsRepository,
    private val radioTracksProducer: ContentTracksProducer<ResolvedRadioContent>,
    private val playlistTracksProducer: ContentTracksProducer<ResolvedPlaylistContent>,
    private val showEpisodeTracksProducer: ContentTracksProducer<ResolvedShowEpisodeContent>,
    val connectivityModeManager: AppConnectivityModeManager,
    private val coroutineScope: CoroutineScope,
) : TracksProducer {
    /**
     * The running producer coroutine; it is cancelled before each restart, so jobs launched here
     * don't overlap.
     */
    private var currentJob: Job? = null
    /**
     * Set by enableWithContent and cleared by clearTracks, disableProducers or a failed start; it
     * gates restarts in setContent and handlePlayingState.
     */
    private var active = false
    var currentContent: Content? = null
        private set

    private val logger = TaggedLogger("ContentTracksProducer")
    val tracksState = TracksRequestHolder()
    /**
     * Defaults to a no-op. If set to null, startProducing and resetContentState use
     * ConsumeAllTracksProducer.
     */
    var queueUpdateHandler: (suspend (QueueUpdateBase) -> Unit)? = { _ -> }

    init {
        coroutineScope.launch {
            // Every value the mode flow emits, including one delivered when collection starts,
            // clears tracks.
            connectivityModeManager.userConnectivityModeFlow.collect { clearTracks() }
        }
        coroutineScope.launch {
            playerContentManager.content.collect { content ->
                if (content == null) disableProducers()
            }
        }
    }

    suspend fun startProducing(content: Content): Outcome<Unit> {
        currentJob?.cancel()
        // The when has no else, so it must cover every Content subtype.
        val producer: ContentTracksProducer<*> = when (content) {
            is ResolvedRadioContent -> radioTracksProducer
            is ResolvedPlaylistContent -> playlistTracksProducer
            is ResolvedShowEpisodeContent -> showEpisodeTracksProducer
        }

        // A null handler falls back to ConsumeAllTracksProducer.
        producer.transform = queueUpdateHandler ?: ConsumeAllTracksProducer

        // The lazy Deferred is awaited both by the job and by the return below, so
        // awaitContentStarted runs once and both share its result.
        val start = coroutineScope.async(CoroutineName("ContentTracksProducer.Start"), CoroutineStart.LAZY) {
            playerContentManager.awaitContentStarted(content)
        }
        currentJob = coroutineScope.launch {
            // The producer starts only on Success; on Failure the job ends without producing.
            if (start.await() is Success) producer.start(content, tracksState)
        }

        // The caller waits only for the start outcome; production continues in currentJob.
        return start.await()
    }

    /** The player's queue runs low: its request waits in tracksState until a producer fulfils it. */
    override fun request(request: TracksRequest) {
        // Submitting in a coroutine lets this non-suspending override return at once.
        coroutineScope.launch { tracksState.submit(request) }
    }

    /** Production of the current content starts over, so it follows a changed setting. */
    suspend fun handlePlayingState() {
        val content = currentContent ?: return
        if (active) startProducing(content)
    }

    fun clearTracks() {
        logger.debug("clear")
        currentJob?.cancel()
        // active drops at once, but the reset runs later in its own coroutine.
        active = false
        coroutineScope.launch {
            resetContentState("clear tracks")
        }
    }

    /**
     * Does nothing unless active, and unlike clearTracks it leaves repositories and caches
     * untouched.
     */
    fun disableProducers() {
        if (active) {
            logger.debug("disable")
            active = false
            currentJob?.cancel()
            listOf(radioTracksProducer, playlistTracksProducer, showEpisodeTracksProducer).forEach {
                it.transform = ConsumeAllTracksProducer
            }
        }
    }

    suspend fun enableWithContent(content: Content?): Outcome<Unit> {
        try {
            val scope = ResultScope
            if (content == null) {
                // raise never returns here, since content is used as non-null afterwards; its
                // exception is turned into a Failure by the catch below.
                ResultScope.raise(NoContentToPlayError())
            }
            // For new content, setContent resets state; if already active it also restarts
            // production, leaving the block below skipped.
            if (currentContent?.matches(content) != true) {
                scope.bind(setContent(content))
            }
            if (!active) {
                active = true
                logger.debug("enable")
                val started = startProducing(content)
                // Clearing active lets a later enable try again instead of treating production as
                // running.
                if (started is Failure) {
                    active = false
                }
                scope.bind(started)
            }
            return Success(Unit)
        } catch (e: ResultException) {
            return failureOf(e.originalException)
        }
    }

    suspend fun resetContentState(reason: String) {
        logger.debug("resetPriorContentState: $reason")
        (queueUpdateHandler ?: ConsumeAllTracksProducer).invoke(OfflineTrackModes.replaceTracks)
        onlineTracksRepo.clearLastChannel()

        val offlineCache = offlineTracksRepo.playlistStateDataSource
        offlineCache.dataSource.debug("Clear.")
        offlineCache.state = emptySet()

        upcomingEventsRepo.logger.info("clearing skip marks")
        upcomingEventsRepo.skipMarks.marks = emptyList()

        // startProducing sets the chosen producer's transform again, so only that producer leaves
        // the consume-all state.
        listOf(radioTracksProducer, playlistTracksProducer, showEpisodeTracksProducer).forEach {
            it.transform = ConsumeAllTracksProducer
        }
    }

    suspend fun setContent(content: Content): Outcome<Boolean> {
        // Matching content is a no-op returning Success(false), with no reset or restart.
        if (currentContent?.matches(content) == true) {
            logger.debug("setContent: ${content.description}; content identical, nothing to do.")
            return Success(false)
        }
        // currentContent is stored even when the player hand-off below is skipped.
        currentContent = content

        val manager = playerContentManager
        val shownContent = manager.content.value
        if (shownContent != null && shownContent.matches(content)) {
            // already the player's content
        } else if (manager.userContextManager.userContext.value is UserContextBase) {
            manager.logger.info("setResolvedContent ${content.description}")
            manager.playbackContentSource.setResolvedContent(content)
        } else {
            manager.logger.warning("Tried to set content while not authenticated; aborted.")
        }

        // Example: while active with radio content, setContent(playlist) cancels the radio job,
        // resets state, starts the playlist producer and returns Success(true); while inactive it
        // resets and returns Success(false).
        if (active) {
            currentJob?.cancel()
        }
        resetContentState("new content: ${content.description}")
        if (!active) return Success(false)

        return when (val result = startProducing(content)) {
            is Success -> Success(true)
            is Failure -> Failure(result.throwable)
        }
    }
}
