/*
 * Coordinates playback of resolved content on a track player. It derives a playing/idle state from
 * the player's flags, starts content through a single cancellable attempt (`startPlayback` →
 * `attemptPlay`), and reacts to player media events such as expiry, queue depletion and platform
 * play, pause and stop. Stalled playback is recovered under a mutex, with grace periods that grow
 * with a failure count kept in `recoveryState`; `stopPlayback` clears that count. `init` must run
 * once before playback so the player is wired to its tracks producer and the event collectors run
 * in `coroutineScope`.
 */
package playback

import com.obrezo.domain.playback.errors.CellularPlaybackDisabledError
import com.obrezo.domain.playback.errors.ContentNotOfflinePlayableError
import com.obrezo.domain.playback.errors.NoAccessError
import com.obrezo.domain.playback.errors.NoConnectionError
import com.obrezo.domain.playback.errors.NoContentToPlayError
import com.obrezo.domain.playback.errors.PlaybackContentError
import com.obrezo.domain.playback.errors.PlaybackRecoveryFailedError
import app.connectivity2.AppConnectivityModeManager
import app.connectivity2.ConnectedMode
import app.connectivity2.NoConnectivity
import app.connectivity2.OnlineModeConnected
import app.connectivity2.OnlineModeMarker
import app.artwork.Content as ContentContainer
import app.artwork.PlaybackState as ContentLoadState
import app.artwork.PlaylistEnded
import app.artwork.TrackEvent
import app.artwork.ResolvedPlaylistContent
import app.artwork.ResolvedRadioContent
import app.artwork.ResolvedShowEpisodeContent
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withTimeoutOrNull
import app.log.TaggedLogger
import app.offline.cleanup.OfflineContentManager
import app.player.session.ModernTrackPlayer
import recovery.RecoveryState
import app.resolve.Failure
import app.resolve.Result
import app.resolve.ResultException
import app.resolve.ResultScope
import app.resolve.Success
import app.channel.state.ImageSourceOwner
import app.coroutines.PreferredQualitySettingsRepo
import time.TimeManager
import app.coroutine.ContentTracksController
import app.user.UserContextManager
import util.canPlayContent
import app.resolve.toFailure

/**
 * Outcomes travel as `Result` values built with `ResultScope`: `raise` and `bind` throw
 * `ResultException`, which each method catches and turns back into a `Failure`. Several failures
 * are also pushed to `errorEvents` so listeners see them even when a caller ignores the returned
 * `Result`.
 */
class PlaybackManager(
    private val trackPlayer: ModernTrackPlayer,
    private val contentTracksProducer: ContentTracksController,
    val playerContentManager: PlayerContentManager,
    val playbackContentResolver: ContentResolver,
    private val userContextManager: UserContextManager,
    private val connectivityModeManager: AppConnectivityModeManager,
    private val offlineModeContentManager: OfflineContentManager,
    private val preferredQualitySettingsRepo: PreferredQualitySettingsRepo,
    val timeManager: TimeManager,
    private val coroutineScope: CoroutineScope,
) : Initializable, PerformanceDataProducer, PlaybackInfoProducer, PlaybackEvent, PlaybackSessionHandler,
    TransportController {

    companion object {
        // Grace periods before resetting playback, indexed by the number of failed recovery attempts.
        val RECOVERY_DELAYS_MS = listOf(5000L, 7000L, 10000L, 15000L)
    }

    /**
     * Holds the in-flight `attemptPlay`. `startPlayback` and `stopPlayback` cancel it, and
     * queue-depletion handling returns early while it is active, so a start in progress is not
     * ended by an empty queue.
     */
    private var playbackJob: Deferred<Result<TrackPlayerState>>? = null
    private val logger = TaggedLogger("PlaybackManager")

    /**
     * The state is PLAYING only when the player reports playing and has no error, so a player
     * error while `isPlaying` is true still reads as IDLE. It starts eagerly in `coroutineScope`,
     * so `.value` is usable from construction, before `init`.
     */
    override val playbackState: StateFlow<ContentLoadState> = combine(
        trackPlayer.isPlaying,
        trackPlayer.playerError,
    ) { isPlaying, playerError ->
        if (isPlaying && playerError == null) ContentLoadState.PLAYING else ContentLoadState.IDLE
    }.stateIn(
        scope = coroutineScope,
        started = SharingStarted.Eagerly,
        initialValue = ContentLoadState.IDLE,
    )

    /**
     * Carries `PlaylistEnded` when a playlist's queue runs out. With default `MutableSharedFlow`
     * settings there is no replay, so an event emitted while nothing collects is lost.
     */
    val queueEvents = MutableSharedFlow<Any>()

    val mediaEvents = trackPlayer.events

    /**
     * Receives the error objects from `report`, from the access and no-content checks, and from
     * recovery giving up.
     */
    val errorEvents = MutableSharedFlow<Any>()

    override val playerState
        get() = trackPlayer.currentTrack
    override val playerEvents
        get() = trackPlayer.playerEvents

    /**
     * Pairs each non-null player event position with the current track; positions that arrive
     * while there is no current track are dropped by `mapNotNull`.
     */
    override val checkpoints = playerEvents.filterNotNull().mapNotNull { position ->
        playerState.value?.let { CheckpointEvent(it, position.position) }
    }
    override val trackEvents = mediaEvents.filterIsInstance<TrackEvent>().map { PlaybackTrackEvent(it) }
    /** Each checkpoint, played in offline mode when the connectivity is a connected (offline) mode. */
    override val produced = checkpoints.map { PerformanceData(connectivityModeManager.offlineModeConfigFlow.value is ConnectedMode, it) }
    override val lengthOverrides
        get() = playerEvents

    /**
     * Shares the failure count and last failure time between `recoverPlayback` and `stopPlayback`.
     * `owner` is set so recovery can reach `timeManager` through it.
     */
    private val recoveryState: RecoveryState = RecoveryState().apply {
        owner = this@PlaybackManager
    }

    /**
     * Serialises `recoverPlayback`, so a second expiry waits for the running grace period instead
     * of starting a parallel one.
     */
    private val mutex: Mutex = Mutex()

    /**
     * Each of the three collectors runs for as long as `coroutineScope` lives, so calling this
     * more than once would add duplicate collectors.
     */
    override fun init() {
        trackPlayer.logger.debug("setTracksProducer")
        trackPlayer.tracksProducer = contentTracksProducer
        contentTracksProducer.queueUpdateHandler = trackPlayer::processQueueUpdate

        coroutineScope.launch {
            // `collectLatest` cancels the handling of the previous event if it is still suspended.
            // For example, a recovery waiting out its grace period is cancelled by the next media
            // event, and `withLock` then releases the mutex.
            mediaEvents.collectLatest { handleInterruption(it) }
        }

        coroutineScope.launch {
            // `drop(1)` skips the value a `StateFlow` replays on subscription, and a `StateFlow`
            // emits only on change. Together this makes `clearNotFound` run only on each later
            // transition into PLAYING.
            playbackState.drop(1).collectLatest {
                if (it == ContentLoadState.PLAYING) {
                    trackPlayer.clearNotFound()
                }
            }
        }

        coroutineScope.launch {
            // When this setting changes during playback, the producer re-evaluates the playing
            // state so the new cellular rule applies to the running stream. While idle, the change
            // is only picked up at the next start.
            preferredQualitySettingsRepo.cachedPlaying.collectLatest {
                if (playbackState.value == ContentLoadState.PLAYING) {
                    logger.debug("Cellular playback access changed, triggering handlePlaying.")
                    contentTracksProducer.handlePlayingState()
                }
            }
        }
    }

    @Suppress("ComplexMethod")
    private suspend fun handleInterruption(event: MediaEvent) {
        logger.warning("incoming player interruption: $event")
        when (event) {
            is ContentExpired -> {
                recoverPlayback()
            }
            // Ignored while a start attempt is still running, and ignored when no content is
            // loaded.
            QueueDepletedState.INSTANCE -> {
                if (playbackJob?.isActive == true) {
                    return
                }

                when (val content = playerContentManager.content.value ?: return) {
                    is ResolvedRadioContent -> {
                        recoverPlayback()
                    }
                    is ResolvedPlaylistContent -> {
                        val playlist = content.playlist

                        // Online, the playlist counts as ended when the online repo's local source
                        // position equals the playlist id. In any other connectivity mode, the
                        // offline repo decides whether new tracks remain.
                        val hasPlaylistEnded = when (contentTracksProducer.connectivityModeManager.offlineModeConfigFlow.value) {
                            is OnlineModeMarker -> {
                                playlist.id == contentTracksProducer.onlineTracksRepo.localPlaylistSource.position
                            }
                            else -> {
                                contentTracksProducer.offlineTracksRepo.hasNoNewTracks(playlist)
                            }
                        }

                        if (!hasPlaylistEnded) {
                            logger.info("Queue depleted, but Playlist has not ended, doing nothing.")
                            return
                        }

                        logger.debug("Queue depleted, playlist has reached its end.")

                        // The stop comes first, cancelling the attempt, pausing and disabling
                        // producers. Then the content state is reset and listeners are told, so
                        // they observe an already stopped player.
                        stopPlayback()
                        contentTracksProducer.resetContentState("playlistEnded")
                        queueEvents.emit(PlaylistEnded(playlist))
                    }
                    is ResolvedShowEpisodeContent -> {
                        stopPlayback()
                    }
                }
            }
            is PlatformEvent -> {
                // The delegate must be a `StationTile`; any other value fails the cast with an
                // exception.
                when (event.event.delegate as StationTile) {
                    StationTile.PLAY -> {
                        // This stop is awaited, so it finishes before startPlayback begins.
                        // A null start replays the current content.
                        trackPlayer.coroutineScope.launch { trackPlayer.cleanup(false) }.join()
                        startPlayback(null)
                    }
                    StationTile.PAUSE -> {
                        stopPlayback()
                    }
                    StationTile.STOP -> {
                        // Unlike PLAY, this cleanup is launched without waiting, so
                        // `handleInterruption` returns before the player is cleaned up.
                        trackPlayer.coroutineScope.launch { trackPlayer.cleanup(true) }
                    }
                }
            }
        }
    }

    /**
     * The checks run in this order: connectivity, user access, content selection, same-content
     * shortcut, resolution, cellular/offline check. Only after all of them pass is the producer
     * given content, the player started and the producer enabled. Any raise or failed bind ends
     * the attempt as a `Failure`.
     */
    private suspend fun attemptPlay(content: ImageSourceOwner?): Result<TrackPlayerState> {
        try {
            val scope = ResultScope
            if (connectivityModeManager.offlineModeConfigFlow.value is NoConnectivity) {
                logger.debug("No connection, not attempting to play.")
                scope.raise(NoConnectionError())
            }

            if (!userContextManager.userContext.value.canPlayContent) {
                val error = NoAccessError()
                errorEvents.emit(error)
                scope.raise(error)
            }
            val realContent = playerContentManager.content.value

            // A given owner is turned into a reference with `ref()`; a null argument falls back to
            // the currently loaded content.
            val contentSelect = if (content != null) content.ref() else realContent

            if (contentSelect == null) {
                val error = NoContentToPlayError()
                errorEvents.emit(error)
                throw ResultException(error)
            }

            // Same content while idle proceeds with a full start but reports `IdleResumeState`.
            // Same content while not idle returns `UnchangedState` without resolving.
            val isSelectingCurrentContent = realContent != null && realContent.matches(contentSelect)

            // Already playing the requested content: nothing to do.
            if (isSelectingCurrentContent && playbackState.value != ContentLoadState.IDLE) {
                return Success(UnchangedState)
            }

            // A resolution failure is reported and then thrown by `bind`, ending the attempt
            // before the player is touched.
            val content = scope.bind(playbackContentResolver.resolve(contentSelect).report())

            // On failure, a `PlaybackContentError` gets a full cleanup and any other error only a
            // pause. The `bind` below then rethrows, so `setContent` is never reached.
            val cellularCheck = content.checkCellularAccess().report()
            if (cellularCheck is Failure) {
                logger.errorWithThrowable("Failed early playability check; short circuiting play attempt", cellularCheck.throwable)
                if (cellularCheck.throwable is PlaybackContentError) {
                    trackPlayer.cleanup()
                } else {
                    trackPlayer.pause()
                }
            }
            scope.bind(cellularCheck)

            // The producer receives the content before `play` and `enableWithContent`, so it
            // already holds the new content when the player starts.
            contentTracksProducer.setContent(content)

            trackPlayer.play()

            val playResult = contentTracksProducer.enableWithContent(content).report()

            // `ContentNotOfflinePlayableError` leads to a full cleanup and other errors to a
            // pause; producers are disabled in both cases before `bind` rethrows.
            if (playResult is Failure) {
                logger.errorWithThrowable("Failed to start playback; stopping", playResult.throwable)
                if (playResult.throwable is ContentNotOfflinePlayableError) {
                    trackPlayer.cleanup()
                } else {
                    trackPlayer.pause()
                }
                contentTracksProducer.disableProducers()
            }
            scope.bind(playResult)

            return Success(
                if (isSelectingCurrentContent) {
                    IdleResumeState
                } else {
                    PlaybackState
                }
            )
        } catch (e: ResultException) {
            return e.originalException.toFailure()
        }
    }

    /**
     * No connectivity fails with `NoConnectionError`. Online unmetered succeeds at once, while
     * metered fails only when `useDisabledCellularQuality` is true. A connected mode returns
     * whatever `ensureOfflineAvailable` yields for this content, and any other mode succeeds.
     */
    suspend fun ContentContainer.checkCellularAccess(): Result<Unit> {
        try {
            val scope = ResultScope
            when (val offlineModeConfig = connectivityModeManager.offlineModeConfigFlow.value) {
                NoConnectivity -> {
                    scope.raise(NoConnectionError())
                }
                is OnlineModeConnected -> {
                    if (!offlineModeConfig.metered) return Success(Unit)

                    if (preferredQualitySettingsRepo.useDisabledCellularQuality()) {
                        scope.raise(CellularPlaybackDisabledError())
                    }
                }
                is ConnectedMode -> {
                    scope.bind(offlineModeContentManager.ensureOfflineAvailable(this))
                }
            }
            return Success(Unit)
        } catch (e: ResultException) {
            return e.originalException.toFailure()
        }
    }

    // Forwards failures to errorEvents and passes the result through unchanged.
    suspend fun <T> Result<T>.report(): Result<T> {
        if (this is Failure) {
            errorEvents.emit(throwable)
        }
        return this
    }

    /**
     * Not suspending, so it can be called from any of the event paths above. Example: while
     * PLAYING it returns `PausingState`, and while IDLE it returns `UnchangedState`.
     */
    fun stopPlayback(): Success<TrackPlayerState> {
        playbackJob?.cancel()
        // This is read before `pause`, because pausing can flip `isPlaying` and therefore
        // `playbackState` to IDLE.
        val playbackActive = playbackState.value != ContentLoadState.IDLE
        trackPlayer.pause()
        contentTracksProducer.disableProducers()
        recoveryState.failures = 0

        return Success(
            if (playbackActive) {
                PausingState
            } else {
                UnchangedState
            }
        )
    }

    /** Moves the player on to the next track of its queue, as when the track ends. */
    suspend fun skipTrack() = with(trackPlayer.playerHandle) {
        withContext(playerCoroutineDispatcher) { trackPlayer.advanceQueueToNextTrack(player, "skip") }
    }

    /**
     * The attempt runs in the manager's scope, not the caller's. When a newer call cancels it, the
     * older caller's `await` throws a cancellation exception instead of returning a `Result`.
     */
    override suspend fun startPlayback(content: ImageSourceOwner?): Result<TrackPlayerState> {
        // The player asks its tracks producer for tracks as soon as it plays, before the player
        // service that it starts is created and registers this manager, so the first play wires it.
        registry.PlaybackManagers.register(this)
        playbackJob?.cancel()
        val job = coroutineScope.async {
            attemptPlay(content)
        }
        playbackJob = job
        return job.await()
    }

    // Stops playback when the current content is already active, otherwise starts it.
    suspend fun resolveTrack(content: ImageSourceOwner?): Result<TrackPlayerState> {
        try {
            val scope = ResultScope
            val realContent = playerContentManager.content.value
            val contentSelect = if (content != null) content.ref() else realContent

            if (contentSelect == null) {
                val error = NoContentToPlayError()
                errorEvents.emit(error)
                throw ResultException(error)
            }

            // Example: with X playing, requesting X stops it. Requesting Y while X plays starts Y.
            // Requesting X while idle goes through `startPlayback` and reports `IdleResumeState`.
            val isIdle = playbackState.value == ContentLoadState.IDLE
            val result = if (!isIdle && realContent != null && realContent.matches(contentSelect)) {
                stopPlayback()
            } else {
                startPlayback(contentSelect)
            }
            // A `Failure` from `startPlayback` is thrown by `bind` here and returned as a
            // `Failure` by the catch below.
            return Success(scope.bind(result))
        } catch (e: ResultException) {
            return e.originalException.toFailure()
        }
    }

    // Called when playback is expected but the player is not playing. Waits for a grace period
    // that grows with each failed attempt (see RECOVERY_DELAYS_MS) before resetting the producers.
    // After 5 failed attempts it gives up and pauses; the count is cleared once more than
    // 10 minutes have passed since the last failure.
    suspend fun recoverPlayback() {
        mutex.withLock {
            // If the player is not trying to play there is nothing to recover, so the count is
            // cleared as well.
            if (!trackPlayer.isPlaying.value) {
                logger.debug("Not trying to play, so not attempting playback recovery.")
                recoveryState.failures = 0
                return
            }

            // This runs only after an earlier failure. The reset happens before the limit check,
            // so five failures with the last one 11 minutes ago start over at 5000 ms, while five
            // failures with the last one 2 minutes ago give up.
            recoveryState.lastFailure?.let { failure ->
                val durationSinceLastFailure =
                    (recoveryState.owner as PlaybackManager).timeManager.clock.now().millis - failure.millis
                if (durationSinceLastFailure > 600000L) {
                    recoveryState.failures = 0
                }

                if (recoveryState.failures >= 5) {
                    logger.broadcastError("Playback failed too many times, giving up and pausing.")
                    errorEvents.emit(PlaybackRecoveryFailedError())
                    stopPlayback()
                    return
                }
            }

            // The index is clamped to 0..3. For example, 0 failures wait 5000 ms, 2 wait 10000 ms,
            // and 3 or 4 both wait 15000 ms.
            val gracePeriod = RECOVERY_DELAYS_MS[recoveryState.failures.coerceIn(0, RECOVERY_DELAYS_MS.size - 1)]

            logger.debug("Starting ${gracePeriod}ms recovery grace period.")

            // `first` returns at once if the state is already PLAYING. On timeout,
            // `withTimeoutOrNull` yields null, which is read as not recovered.
            val wasRecovered = withTimeoutOrNull(gracePeriod.toDuration(DurationUnit.MILLISECONDS)) {
                playbackState.first { it == ContentLoadState.PLAYING }
                true
            }
            if (wasRecovered == true) {
                logger.debug("Playback recovered during recovery grace period, nothing to do.")
                return
            }

            if (!trackPlayer.isPlaying.value) {
                logger.debug("No longer trying to play after recovery grace period, nothing to do.")
                return
            }

            // The failure is recorded before the reset, so it counts even when the reset below
            // succeeds.
            recoveryState.failure()
            logger.debug("Playback still broken after grace period, resetting.")

            // The producers are reset and disabled before being re-enabled with their current
            // content. On failure, `stopPlayback` pauses and also sets the failure count back to
            // 0.
            contentTracksProducer.resetContentState("attemptResolvingBrokenPlaybackState")
            contentTracksProducer.disableProducers()

            val result =
                contentTracksProducer.enableWithContent(contentTracksProducer.currentContent).report()
            if (result is Failure) {
                logger.broadcastError("Failed resetting playback: pausing.")
                stopPlayback()
            }
        }
    }
}
