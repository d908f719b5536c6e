/*
 * Turns playback notifications into performance events by running a small state machine that a
 * mutex serializes. init starts collectors on the producer's checkpoint and track-event flows,
 * which both go through processEvents, and a third collector that stores the latest length
 * override. processEvents looks up the current account identifier, classifies the notification and
 * passes it to a handler. The handler reports events and returns the next state: idle, or playing
 * with the track, its content and the last reported position and time. A start moves to playing,
 * an end or skip for the stored track returns to idle, and a checkpoint only refreshes the stored
 * position.
 */
package playback

import java.util.Locale

import kotlin.math.max

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

import org.joda.time.Duration

import app.artwork.ImageSource
import app.artwork.RadioContent
import app.artwork.ResolvedContent
import app.artwork.PlayerPosition
import app.artwork.ResolvedPlaylistContent
import app.artwork.ResolvedRadioContent
import app.artwork.EndOfTrack
import app.artwork.SkipTrack
import app.artwork.StartOfTrack
import app.artwork.TrackChangeEvent2
import app.channel.state.OnlineTrack
import app.channel.state.ScheduledRadioTrack
import app.channel.state.SourceType
import app.channel.state.Track
import app.log.TaggedLogger
import app.player.AndroidBuildInfo
import app.user.UserContextManager
import app.user.extensions.asUserContextBase
import time.TimeManager
import reporting.EventType
import reporting.PerformanceEvent
import reporting.PerformanceReportingManager

/**
 * Reports start, checkpoint, end and skip performance events for the tracks played by the audio player.
 */
public class PerformanceMonitor(
    private val performanceDataProducer: PerformanceDataProducer,
    private val userContextManager: UserContextManager,
    private val timeManager: TimeManager,
    private val performanceReportingManager: PerformanceReportingManager,
    buildInfo: AndroidBuildInfo,
    private val coroutineScope: CoroutineScope,
) : Initializable {

    private val logger = TaggedLogger("PerformanceMonitor")

    /**
     * Lowercases the OS name with the root locale and joins it to the app version, so osName
     * "Android" and appVersion "5.0" give "android-5.0".
     */
    private val performanceTag = "${buildInfo.osName.lowercase(Locale.ROOT)}-${buildInfo.appVersion}"

    /**
     * Serializes processEvents, so the checkpoint and track-event collectors started in init
     * cannot interleave their reads and writes of state.
     */
    private val mutex: Mutex = Mutex()

    /**
     * Only processEvents replaces this, inside the mutex, with the handler's result. Playing keeps
     * what later events are matched against and what start extrapolates from.
     */
    private var state: PerformanceState = IdleState.INSTANCE

    /**
     * If set, its position replaces the position reported for start, end and skip events.
     * When this or its position is null, start events use the elapsed time of the track
     * and end and skip events use the track length.
     */
    public var lengthOverride: PlayerPosition? = null

    public suspend fun processEvents(player: PlaybackStateProvider) {
        mutex.withLock {

            // Without a user context or an account identifier, the event is dropped and the state
            // stays unchanged.
            val id = userContextManager.userContext.value
                ?.asUserContextBase()
                ?.account?.identifier ?: return@withLock

            // Each handler takes the current state and returns the next one; returning the same
            // state means the event was discarded.
            state = when (player.toEventType()) {
                EventType.START -> handleStart(player, state, id)
                EventType.CHECKPOINT -> handleCheckpoint(player, state, id)
                EventType.END -> handleEnd(player, state, id)
                EventType.SKIP -> handleSkip(player, state, id)
            }
        }
    }

    /**
     * Both StartOfTrack and TrackChangeEvent2 count as a start. Checkpoints come from their own
     * flow and are not tied to a track event.
     */
    private fun PlaybackStateProvider.toEventType(): EventType = when (this) {
        is CheckpointEvent -> EventType.CHECKPOINT
        is PlaybackTrackEvent -> when (event) {
            is StartOfTrack -> EventType.START
            is TrackChangeEvent2 -> EventType.START
            is EndOfTrack -> EventType.END
            is SkipTrack -> EventType.SKIP
        }
    }

    /**
     * Checkpoints are ignored while idle or when their track id differs from the stored track's
     * id.
     */
    private suspend fun handleCheckpoint(player: PlaybackStateProvider, state: PerformanceState, userId: String): PerformanceState {
        return when (state) {
            is IdleState -> state
            is Playing -> {
                val eventTrackId = player.playbackState.id
                // The destructuring takes only the stored track and content; the recorded position
                // and time are read from state directly.
                val (storedTrack, storedImageSource) = state
                if (eventTrackId != storedTrack.id) {
                    logger.info("discarding checkpoint event for track ${player.playbackState.id} not matching known playing track ${storedTrack.id}")
                    return state
                }
                val timeIntoTrackMs = getPosition(player).millis
                val lastRecordedAtMs = timeManager.clock.now().millis

                // Checkpoints closer together than the minimum interval are not reported.
                if (lastRecordedAtMs - state.lastRecordedAtMs < MIN_CHECKPOINT_INTERVAL.millis) return state

                // Example: the start was recorded at 100000 ms. A checkpoint at 130000 ms is
                // dropped and leaves that base unchanged, while one at 160000 ms is reported and
                // becomes the new base.
                performanceReportingManager.report(
                    PerformanceEvent(
                        0,
                        performanceTag,
                        userId,
                        player.playbackState.id,
                        (storedImageSource as? ResolvedRadioContent)?.channel?.id,
                        (storedImageSource as? ResolvedPlaylistContent)?.playlist?.id,
                        storedImageSource.toSourceType(),
                        EventType.CHECKPOINT,
                        timeIntoTrackMs,
                        lastRecordedAtMs,
                    )
                )
                // The refreshed position and time are what a later start uses to estimate where
                // this track stopped.
                Playing(
                    track = storedTrack,
                    content = storedImageSource,
                    lastTimeIntoTrackMs = timeIntoTrackMs,
                    lastRecordedAtMs = lastRecordedAtMs
                )
            }
        }
    }

    private suspend fun handleEnd(player: PlaybackStateProvider, state: PerformanceState, userId: String): PerformanceState {
        return when (state) {
            is IdleState -> state.also {
                logger.info("discarding end event for track ${player.playbackState.id} as we were not playing.")
            }
            is Playing -> {
                val (track, imageSource) = state
                if (track.id != player.playbackState.id) {
                    logger.info("discarding end event for track ${player.playbackState.id} not matching known playing track ${track.id}")
                    return state
                }
                // The end position comes from getPosition, which is the override position or else
                // the track length, not the elapsed time.
                performanceReportingManager.report(
                    PerformanceEvent(
                        0,
                        performanceTag,
                        userId,
                        player.playbackState.id,
                        (imageSource as? ResolvedRadioContent)?.channel?.id,
                        (imageSource as? ResolvedPlaylistContent)?.playlist?.id,
                        imageSource.toSourceType(),
                        EventType.END,
                        getPosition(player).millis,
                        timeManager.clock.now().millis,
                    )
                )
                // Going idle makes later checkpoints, ends and skips be ignored until the next
                // start.
                IdleState.INSTANCE
            }
        }
    }

    private suspend fun handleSkip(player: PlaybackStateProvider, state: PerformanceState, userId: String): PerformanceState {
        return when (state) {
            is IdleState -> state.also {
                logger.info("discarding skip event for track ${player.playbackState.id} while no track was previously started.")
            }
            is Playing -> {
                // Despite its name, this holds the incoming event's track id, which is compared
                // with the stored track.
                val storedTrackId = player.playbackState.id
                val (track, imageSource) = state
                if (storedTrackId != track.id) {
                    logger.info("discarding skip event for track ${player.playbackState.id} not matching known playing track ${track.id}")
                    return state
                }
                val timeIntoTrackMs = getPosition(player).millis
                val lastRecordedAtMs = timeManager.clock.now().millis
                performanceReportingManager.report(
                    PerformanceEvent(
                        0,
                        performanceTag,
                        userId,
                        player.playbackState.id,
                        (imageSource as? ResolvedRadioContent)?.channel?.id,
                        (imageSource as? ResolvedPlaylistContent)?.playlist?.id,
                        imageSource.toSourceType(),
                        EventType.SKIP,
                        timeIntoTrackMs,
                        lastRecordedAtMs,
                    )
                )
                // Like an end, a skip of the stored track closes it, so nothing more is reported
                // for it.
                IdleState.INSTANCE
            }
        }
    }

    /**
     * Reports a start event for the new track. Without active player content nothing is reported
     * and the state becomes idle. If another track is still known to be playing, an end event
     * with an estimated position is reported for that track first.
     */
    private suspend fun handleStart(player: PlaybackStateProvider, state: PerformanceState, userId: String): PerformanceState {
        // Content is read once at start and stored with the track. Later checkpoint, end and skip
        // events therefore report the channel, playlist and source type captured here, even if the
        // player's content changes.
        val content: ResolvedContent =
            (performanceDataProducer as PlaybackManager).playerContentManager.content.value ?: return IdleState.INSTANCE
        // A single clock reading is shared by the fill-in end event, the start event and the new
        // state, so all three carry the same timestamp.
        val now = timeManager.clock.now()
        val newTrackId = player.playbackState.id
        val newTimeIntoTrackMs = getPosition(player).millis
        return when (state) {
            is IdleState -> Playing(
                player.playbackState,
                content,
                newTimeIntoTrackMs,
                now.millis,
            )
            is Playing -> {
                val (storedTrack, storedContent) = state
                val storedTrackId = storedTrack.id
                // A repeated start for the same track keeps the original position and time base.
                // The early return also skips the also block, so no start event is reported.
                if (storedTrackId == newTrackId) {
                    logger.info(
                        "Discarding start event for track ${player.playbackState.id} we already know to be playing.",
                    )
                    return state
                }

                // Position of the stored track extrapolated to now, capped at its length.
                val timeShiftSinceLastRecordingMs = now.millis - state.lastRecordedAtMs
                // If the stored track has no length, the estimate is not capped. Example: the last
                // position was 30000 ms, recorded 10000 ms
                // ago, and the length is 35000 ms; 40000 is capped to 35000.
                val estimatedTimeIntoTrackMs =
                    (state.lastTimeIntoTrackMs + timeShiftSinceLastRecordingMs).coerceAtMost(
                        storedTrack.length?.millis ?: Long.MAX_VALUE,
                    )

                // The fill-in end uses the stored track's id and content, not the new track's.
                val fillInEvent = PerformanceEvent(
                    0,
                    performanceTag,
                    userId,
                    storedTrack.id,
                    (storedContent as? ResolvedRadioContent)?.channel?.id,
                    (storedContent as? ResolvedPlaylistContent)?.playlist?.id,
                    storedContent.toSourceType(),
                    EventType.END,
                    timeIntoTrackMs = estimatedTimeIntoTrackMs,
                    timestampMs = now.millis,
                )
                logger.info("Got start event for track ${player.playbackState.id} while playing ${storedTrack.id}. Inserting end event for ${player.playbackState.id}.")
                // This is reported before the start event because the also block runs only after
                // the when has produced the new state.
                performanceReportingManager.report(fillInEvent)

                Playing(
                    track = player.playbackState,
                    content = content,
                    lastTimeIntoTrackMs = newTimeIntoTrackMs,
                    lastRecordedAtMs = now.millis,
                )
            }
        }.also {
            // This runs after both the idle and the playing branch; only the early returns for
            // missing content or an already known track skip it.
            performanceReportingManager.report(
                PerformanceEvent(
                    0,
                    performanceTag,
                    userId,
                    player.playbackState.id,
                    (content as? ResolvedRadioContent)?.channel?.id,
                    (content as? ResolvedPlaylistContent)?.playlist?.id,
                    content.toSourceType(),
                    EventType.START,
                    timeIntoTrackMs = newTimeIntoTrackMs,
                    timestampMs = now.millis,
                ),
            )
        }
    }

    /**
     * Resolution order: a checkpoint carries its own time. End and skip use the override position,
     * else the track length. Start uses the override position, else the elapsed time. A track
     * change always uses the elapsed time. For example, an override whose position is null on an
     * EndOfTrack falls back to the length, and a missing length becomes zero.
     */
    private fun getPosition(player: PlaybackStateProvider) = when (player) {
        is CheckpointEvent -> player.timeIntoTrack
        is PlaybackTrackEvent -> when (val event = player.event) {
            is EndOfTrack -> lengthOverride?.let { it.position ?: event.track.length }
                ?: event.track.length
            is StartOfTrack -> lengthOverride?.let { it.position ?: event.track.getElapsed() }
                ?: event.track.getElapsed()
            is TrackChangeEvent2 -> event.track.getElapsed()
            is SkipTrack -> lengthOverride?.let { it.position ?: event.track.length }
                ?: event.track.length
        }
    } ?: Duration.ZERO

    /**
     * For a scheduled radio track, elapsed time is now minus startsAt, floored at zero. Example:
     * startsAt 1000 ms and now 500 ms give 0, and now 4000 ms gives 3000. Track types other than
     * online and scheduled radio give null.
     */
    private fun Track.getElapsed(): Duration? {
        return when (this) {
            is OnlineTrack -> content?.playheadOffset
            is ScheduledRadioTrack -> {
                Duration.millis(max((timeManager.clock.now().millis - startsAt.millis), 0L))
            }
            else -> null
        }
    }

    /**
     * Both resolved and unresolved radio content count as radio; any other image source counts as
     * on-demand.
     */
    private fun ImageSource.toSourceType(): SourceType {
        return when (this) {
            is ResolvedRadioContent, is RadioContent -> SourceType.Radio
            else -> SourceType.OnDemand
        }
    }

    /**
     * Each flow gets its own coroutine in the given scope. The override collector writes
     * lengthOverride outside the mutex, so a position lookup sees whatever value was last
     * assigned.
     */
    override fun init() {
        coroutineScope.launch {
            performanceDataProducer.checkpoints.collect { processEvents(it) }
        }
        coroutineScope.launch {
            performanceDataProducer.trackEvents.collect { processEvents(it) }
        }
        coroutineScope.launch {
            performanceDataProducer.lengthOverrides.collect { lengthOverride = it }
        }
    }
    companion object {
        /**
         * This is measured against the time last recorded in the Playing state, which the start or
         * the last reported checkpoint set.
         */
        private val MIN_CHECKPOINT_INTERVAL = Duration.standardSeconds(60)
    }

}
