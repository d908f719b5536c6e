/*
 * Drives one media3 player for a queue whose first item is treated as the current track, and keeps
 * a wanted-playback flag (isPlaying) apart from what the player itself reports. play and pause set
 * that flag, take or release audio focus and the noisy-audio callback, and start or stop the
 * foreground service; ensurePlaying then starts the player, or asks the tracks producer for tracks
 * when the queue is empty. Received tracks reach the queue through appendReceivedTracks and
 * replaceAfterCurrent. advanceQueueToNextTrack drops item 0, emits TrackFinished and applies any
 * pending seek through autoSeek. Player calls are switched onto the player dispatcher, and
 * position, events and commands are published as flows.
 */
package app.player.session

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import app.artwork.PlayerPosition
import org.joda.time.Duration
import audio.VolumeState
import command.PlayerCommand
import command.PlayerErrorCommand
import playback.MediaEvent
import app.artwork.EndOfTrack as TrackFinished
import format.Plurals.pluralize
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext
import app.log.TaggedLogger as AndroidTrackMonitor
import mapping.scheduledTrackOf
import app.channel.state.ScheduledRadioTrack as ScheduledTrack
import app.channel.state.Track
import app.coroutine.APPEND_SNAPSHOT
import app.coroutine.PrependTracks
import app.coroutine.QueueEditor
import app.coroutine.QueueUpdateBase
import app.coroutine.ReplaceTracks
import queue.QueueTracker
import cast.CastContextHolder
import time.TimeManager as AndroidTimeManager
import tracks.TracksProducer
import app.ui.util.MiscUtils

class ModernTrackPlayer(
    private val focusManager: AudioFocusController,
    private val noisyManager: NoisyAudioCallbacks,
    private val playerServiceController: CastContextHolder,
    player: TrackPlaylistManager,
    private val timeManager: AndroidTimeManager,
    val coroutineScope: CoroutineScope,
    exoPlayerDispatcher: CoroutineDispatcher,
) {
    /**
     * Must be assigned before requestTracks first runs, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    lateinit var tracksProducer: TracksProducer
    /**
     * True only while replaceQueue swaps the queue; it is reset at the end of that method.
     */
    var replacingQueue = false
    /**
     * requestMoreIfNeeded cancels this job on every call, whether or not it requests tracks.
     */
    var prefetchJob: Job? = null

    val logger = AndroidTrackMonitor("AndroidModernTrackPlayer")
    /** Whether playback is wanted: set by play and pause, not by the player stopping on its own. */
    val isPlaying = MutableStateFlow(false)
    /**
     * Each emit is launched in coroutineScope, so callers such as emitError never suspend on slow
     * collectors.
     */
    val commands = MutableSharedFlow<PlayerCommand>()
    /**
     * Becoming noisy only pauses; nothing here resumes playback afterwards.
     */
    private val noisyListener: () -> Unit = { pause() }
    /**
     * Only a loss of focus acts; regaining focus does not restart playback.
     */
    private val focusSensitivePlayer: (Boolean) -> Unit = { hasFocus ->
        if (!hasFocus) {
            pause()
        }
    }
    val exoLogger = AndroidTrackMonitor("ExoPlayerModernTrackPlayer")
    val playerHandle = PlayerContext(player, exoPlayerDispatcher)
    val stateMutex = Mutex()
    val volumeState = VolumeState()
    val isStarted = MutableStateFlow(false)
    val queueTracker = QueueTracker()
    val currentTrack = MutableStateFlow<Track?>(null)
    /**
     * Emits the player position on every one-second tick and on every change of currentTrack or
     * isPlaying, else null. For example, with a track set and playback wanted at 42.5 s, it holds
     * 42500. It falls back to null as soon as pause runs.
     */
    val playbackProgress: StateFlow<Long?> = combine(
        flow {
            // The ticker is shared eagerly, so it keeps running for the whole life of
            // coroutineScope even without collectors.
            while (true) {
                emit(Unit)
                delay(1000L)
            }
        }.shareIn(coroutineScope, SharingStarted.Eagerly, 0),
        currentTrack,
        isPlaying,
    ) { _, track, playing ->
        if (track != null && playing) player.player.currentPosition else null
    }.flowOn(exoPlayerDispatcher).stateIn(coroutineScope, SharingStarted.Eagerly, null)
    /** Position and duration of the current track, with each playbackProgress tick. */
    val playerEvents: StateFlow<PlayerPosition?> = playbackProgress.map { position ->
        position?.let { PlayerPosition(Duration.millis(it), Duration.millis(player.player.duration)) }
    }.flowOn(exoPlayerDispatcher).stateIn(coroutineScope, SharingStarted.Eagerly, null)
    /** The player's last error (set by PlayerEventListener), until it plays again or clearNotFound. */
    val playerError = MutableStateFlow<PlaybackException?>(null)
    /**
     * tryEmit never suspends: with no collectors the event is simply lost, and once 20 events wait
     * for a slow collector, further ones are dropped.
     */
    val events = MutableSharedFlow<MediaEvent>(replay = 0, extraBufferCapacity = 20)

    /**
     * The listener is attached to the backend cast to ExoPlayer, so backendName must hold an
     * ExoPlayer.
     */
    init {
        (player.backendName as androidx.media3.exoplayer.ExoPlayer).addListener(PlayerEventListener(this, player))
        coroutineScope.launch { checkPlaybackAfterDelay() }
        coroutineScope.launch {
            // Volume is reapplied on each isPlaying value, on the player dispatcher, so mute or
            // duck changes in volumeState take effect at the next play or pause.
            isPlaying.collect {
                withContext(playerHandle.playerCoroutineDispatcher) {
                    applyVolume(playerHandle.player)
                }
            }
        }
    }

    /**
     * After a short grace period, makes sure the player is really running
     * when playback was requested.
     * */
    private suspend fun checkPlaybackAfterDelay() {
        // Runs once, five seconds after construction; if playback is not wanted at that moment, it
        // never checks again.
        delay(5000L)
        if (!isPlaying.value) {
            return
        }
        withContext(playerHandle.playerCoroutineDispatcher) {
            ensurePlaying(playerHandle.player)
        }
    }

    /**
     * Example: queue [A, B, C] and tracks [A, D] give [A, D], because B and C are removed and A is
     * already queued.
     */
    fun replaceAfterCurrent(player: TrackPlaylistManager, tracks: List<Track>) {
        // Keep only the current item, then append the tracks that are not queued yet.
        if (player.windowCount() > 1) {
            player.player.removeMediaItems(1, player.windowCount())
        }
        // After the removal only item 0 is left, so this filter only keeps the current track from
        // being added twice.
        player.addTracks(withoutIds(tracks, trackIds(player.collectTrackIds())))
        ensurePlaying(player)
        exoLogger.info("replaceAfterCurrent: now have ${player.windowCount()} items in queue.")
        // Runs after ensurePlaying, so a queue still holding fewer than two items asks for more
        // tracks.
        requestMoreIfNeeded(player)
    }

    fun replaceQueue(player: TrackPlaylistManager, tracks: List<Track>) {
        val exoPlayer = player.player
        val previousTrack = currentTrack.value

        exoLogger.info("replaceQueue: " + pluralize(tracks.size, "track", "tracks"))

        replacingQueue = true

        // TrackFinished is emitted only for a track whose playback was wanted when the queue was
        // cleared.
        val stopAt = if (isPlaying.value) {
            currentTrack.value
        } else null

        // Pausing before clearing keeps the old item from playing on while the queue is empty.
        exoPlayer.pause()
        exoPlayer.clearMediaItems()
        if (stopAt != null) {
            emitEvent(TrackFinished(stopAt))
        }

        player.addTracks(tracks)
        ensurePlaying(player)
        // More tracks are requested only when the new first track has the same id as the one
        // before, which includes both being null.
        currentTrack.value = player.getTrackState(0)?.track
        if (previousTrack?.id == currentTrack.value?.id) {
            requestMoreIfNeeded(player)
        }
        exoLogger.info("replaceQueue: now have ${player.windowCount()} item(s) in queue.")
        replacingQueue = false
    }

    fun applyVolume(player: TrackPlaylistManager) {
        // Mute wins over ducking: muted gives 0, ducked alone gives 0.1, otherwise full volume.
        val volume = if (volumeState.muted) 0.0f else if (volumeState.ducked) 0.1f else 1.0f
        player.player.volume = volume
    }

    fun trackIds(tracks: List<Track>): Set<Long> =
        tracks.map { it.id }.toSet()

    fun withoutIds(tracks: List<Track>, ids: Set<Long>): List<Track> =
        tracks.filter { !ids.contains(it.id) }

    /**
     * call when current track ended.
     * */
    fun advanceQueueToNextTrack(player: TrackPlaylistManager, reason: String) {
        exoLogger.info(
            "advanceQueueToNextTrack: $reason"
        )
        // Read before removing item 0, so the finished event names the track that just ended, not
        // its successor.
        val justPlayed = currentTrack.value

        if (player.windowCount() > 0) {
            player.player.removeMediaItem(0)
        }
        if (justPlayed != null) {
            emitEvent(TrackFinished(justPlayed))
        }
        val firstUnplayed = player.getTrackState(0)
        if (firstUnplayed != null) {
            currentTrack.value = firstUnplayed.track
            // Setting false and then true leaves trackStarted true for the new current track.
            queueTracker.trackStarted.value = false
            queueTracker.trackStarted.value = true
            autoSeek(player, firstUnplayed)
            // Tracks that came after the queue ran out find the player stopped and ended: only a seek starts it again.
            if (!queueTracker.playbackActive.value && player.player.playbackState == Player.STATE_ENDED) player.player.seekToDefaultPosition()
            // Also cancels prefetchJob, and asks for tracks when only the new current track
            // remains.
            requestMoreIfNeeded(player)
        }
    }

    /**
     * Applies a pending seek of [item] once, skipping to the next track
     * when the target lies beyond the reported duration.
     * */
    fun autoSeek(player: TrackPlaylistManager, item: TrackDurationState) {
        // A recoverable state seeks to its stored offset; the sync state seeks to the scheduled
        // track's age when that age is positive; every other state leaves the item untouched.
        val seek = item.state
        val track = item.track
        val positionMs: Long? = when (seek) {
            is RecoverableTrackState -> seek.offsetMs
            SyncWithScheduledPendingState.INSTANCE -> {
                val scheduled = scheduledTrackOf(track)
                if (scheduled != null) {
                    getTrackAgeMillis(scheduled).takeIf { it > 0L }
                } else {
                    null
                }
            }
            else -> return
        }
        // The state stays pending here, so a later call, for instance from ensurePlaying once the
        // player is ready, can try again.
        if (positionMs == null) {
            return
        }
        // Marked ready before the duration checks, so the seek is attempted at most once, even
        // when it is then aborted.
        item.state = ReadyState.INSTANCE
        exoLogger.info("autoSeek ${track.title} to ${positionMs}ms for ${seek.describe()}")
        exoLogger.info("seekTo ${positionMs}ms")
        val duration = player.player.duration
        // media3 reports a negative duration while it is unknown, so no seek target can be
        // checked.
        if (duration < 0L) {
            exoLogger.warning("tried to seek but player reported duration is invalid, aborting seek.")
            return
        }
        // Example: a 200000 ms target on a 180000 ms track skips to the next track instead of
        // seeking.
        if (positionMs >= duration) {
            exoLogger.warning("Tried to seek to ${positionMs}ms, exceeding duration ${duration}ms. Moving to next track.")
            advanceQueueToNextTrack(player, "seek over end")
            return
        }
        player.player.seekTo(positionMs)
        player.getTrackState(0)?.duration = positionMs
    }

    /**
     * Unlike pause, this also stops the service, and unless keepService is true it stops the
     * player and clears its queue.
     */
    fun cleanup(keepService: Boolean = false) {
        logger.debug("cleanup")
        isPlaying.value = false
        coroutineScope.launch {
            withContext(playerHandle.playerCoroutineDispatcher) {
                playerHandle.player.player.pause()
            }
        }
        focusManager.abandonFocus()
        noisyManager.unregister()

        // Stop the service only if it is currently running.
        playerServiceController.context.apply {
            // The stop intent is sent only if the player service shows up among the running
            // services.
            val manager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            for (service in manager.getRunningServices(
                Int.MAX_VALUE
            )) {
                if ("com.obrezo.app.TrackPlayerService" == service.service
                        .className
                ) {
                    startService(MiscUtils.createStopIntent(this))
                    break
                }
            }
        }

        if (!keepService) {
            coroutineScope.launch {
                withContext(playerHandle.playerCoroutineDispatcher) {
                    playerHandle.player.player.stop()
                    playerHandle.player.player.clearMediaItems()
                }
            }
        }
    }

    /**
     * Clears playerError so collectors stop showing the last playback error.
     */
    fun clearNotFound() {
        playerError.value = null
    }

    fun emitError(error: PlaybackError) {
        // The error reaches collectors as a command on commands, not through playerError.
        PlayerErrorCommand(error).dispatchAction()
    }

    /**
     * Emits [event] to the collectors of [events].
     * */
    fun emitEvent(event: MediaEvent) {
        exoLogger.info("emitting ${event.description}")
        events.tryEmit(event)
    }

    private fun PlayerCommand.dispatchAction() {
        coroutineScope.launch { commands.emit(this@dispatchAction) }
    }

    /**
     * Example: a scheduled track that started 90 s before the clock's now gives 90000; a track
     * still in the future gives a negative value.
     */
    fun getTrackAgeMillis(track: ScheduledTrack): Long =
        timeManager.clock.now().minus(track.startsAt.millis).millis

    /**
     * Stops only the player's output; the queue and the service are left in place.
     */
    fun pause() {
        logger.debug("pause")
        isPlaying.value = false
        coroutineScope.launch {
            withContext(playerHandle.playerCoroutineDispatcher) {
                playerHandle.player.player.pause()
            }
        }
        focusManager.abandonFocus()
        noisyManager.unregister()
    }

    /**
     * isPlaying is set before focus is asked for, so ensurePlaying sees playback as wanted.
     */
    suspend fun play() {
        logger.debug("play")
        isPlaying.value = true
        if (focusManager.requestFocus(focusSensitivePlayer)) {
            noisyManager.register(noisyListener)
            val context = playerServiceController.context
            ContextCompat.startForegroundService(
                context,
                Intent().setClassName(context, "com.obrezo.app.TrackPlayerService")
            )
            // join makes play return only after ensurePlaying has run on the player dispatcher.
            coroutineScope.launch {
                withContext(playerHandle.playerCoroutineDispatcher) {
                    ensurePlaying(playerHandle.player)
                }
            }.join()
            return
        }
        // When focus is denied, the wanted flag is reverted and FOCUS_DENIED goes out as an error
        // command.
        isPlaying.value = false
        emitError(PlaybackError.FOCUS_DENIED)
    }

    /** Applies a queue update from the tracks producer on the player's dispatcher (TrackQueueUpdateLambda). */
    @Suppress("UNCHECKED_CAST")
    suspend fun processQueueUpdate(update: QueueUpdateBase) {
        // Snapshot updates edit the queue through a QueueEditor: its tracks view reads the current
        // queue, replacing calls replaceQueue, and keeping only the current track calls
        // replaceAfterCurrent with no tracks.
        if (update is APPEND_SNAPSHOT) {
            // A named mode edit (the offline modes) runs on the queue itself: its tracks replaced
            // whole, or cut back to the current track.
            withContext(playerHandle.playerCoroutineDispatcher) {
                val player = playerHandle.player
                update.edit(object : QueueEditor {
                    override val tracks: List<Track> get() = player.collectTrackIds()
                    override fun replaceAllTracks(tracks: List<Track>) = replaceQueue(player, tracks)
                    override fun prependCurrentTrack() = replaceAfterCurrent(player, emptyList())
                })
            }
            return
        }
        // The number passed to TrackQueueUpdateLambda depends on the update type: 0 for
        // PrependTracks, 1 for ReplaceTracks and 2 for anything else.
        val id = when (update) {
            is PrependTracks -> 0
            is ReplaceTracks -> 1
            else -> 2
        }
        withContext(playerHandle.playerCoroutineDispatcher, TrackQueueUpdateLambda(playerHandle, null, this, update, id) as suspend CoroutineScope.() -> Unit)
    }

    fun requestTracks() {
        exoLogger.debug("Requesting tracks.")
        // The producer's answer comes back through appendReceivedTracks, which replaces everything
        // after the current item.
        tracksProducer.request(TracksRequest(::appendReceivedTracks))
    }

    /**
     * The returned job lets callers wait until the new tracks are in the queue.
     */
    fun appendReceivedTracks(tracks: List<Track>): Job =
        coroutineScope.launch {
            withContext(playerHandle.playerCoroutineDispatcher) {
                replaceAfterCurrent(playerHandle.player, tracks)
            }
        }

    private fun requestMoreIfNeeded(player: TrackPlaylistManager) {
        // Fewer than two items means only the current track is left, or none.
        if (player.windowCount() < 2) {
            requestTracks()
        }
        prefetchJob?.cancel()
    }

    /**
     * Starts the player when playback is wanted but the player is not running.
     * */
    fun ensurePlaying(player: TrackPlaylistManager) {
        // Does nothing when playback is not wanted or the player already plays.
        if (isPlaying.value && !player.player.isPlaying) {
            val count = player.windowCount()
            val exoPlayer = player.player
            // With an empty queue, playback starts later, when appendReceivedTracks adds tracks
            // and calls this method again.
            if (count <= 0) {
                requestTracks()
                return
            }
            // An idle player has to be prepared before play can start it.
            if (exoPlayer.playbackState == Player.STATE_IDLE) {
                player.prepareIfIdle()
            }
            exoPlayer.play()
            // A pending seek for item 0 is applied only if the player is already ready; otherwise
            // it stays pending.
            if (player.player.playbackState == Player.STATE_READY) {
                player.getTrackState(0)?.let { autoSeek(player, it) }
            }
        }
    }
}
