/*
 * Computes one progress update for the current queue item and emits it to a flow collector. It is
 * written as a suspend state machine whose label says which emission it is resuming after. With no
 * current item, or with a scheduled radio track and forceTrack off, it emits null. An item without
 * a stored position first gets its planned start point and length; an item with a stored position
 * gets the player's live position and duration. Along the way it records the live position on the
 * item while the player is ready, and triggers auto seek when a scheduled track has fallen behind.
 */
package app.player.session

import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import app.channel.state.ScheduledRadioTrack
import app.artwork.PlayerPosition
import app.tracks.startTime
import kotlinx.coroutines.flow.FlowCollector
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.CoroutineSingletons
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.time.Duration.Companion.seconds
import org.joda.time.Duration
import kotlin.jvm.functions.Function5

class PlaybackProgressContinuation(private val viewModel: ModernTrackPlayer, private val player: TrackPlaylistManager, completion: Continuation<Any?>?) : SuspendLambda(5, completion), Function5<Any?, Any?, Any?, Any?, Any?, Any?> {

    private var label: Int = 0
    private lateinit var collector: FlowCollector<PlayerPosition?>
    private var forceTrack: Boolean = false
    /**
     * item and trackIndex are copied into fields before each emission so that branch 3 can restore
     * them after a suspension.
     */
    private lateinit var item: QueueItem
    private var trackIndex: Int = 0

    private fun Any?.throwOnFailure() {
        Result.success(this).getOrThrow()
    }

    @Override
    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?, p5: Any?): Any? {
        // The second and third arguments are not read.
        val collector = p1 as FlowCollector<PlayerPosition?>
        val forceTracks = p4 as Boolean
        val completion = p5 as Continuation<Any?>?
        val continuation = PlaybackProgressContinuation(viewModel, player, completion)
        continuation.collector = collector
        continuation.forceTrack = forceTracks
        return continuation.invokeSuspend(Unit)
    }

    @Override
    override fun invokeSuspend(result: Any?): Any? {
        val exoPlayer = player.backendName as ExoPlayer
        val collector = this.collector
        val forceTrack = this.forceTrack
        val coroutineSuspended: Any = CoroutineSingletons.COROUTINE_SUSPENDED
        val viewModel = this.viewModel
        val item: QueueItem
        val trackIndex: Int
        when (label) {
            0 -> {
                result.throwOnFailure()
                item = player.getTrackState(0) ?: run {
                    this.label = 1
                    if (collector.emit(null) === coroutineSuspended) return coroutineSuspended
                    return Unit
                }
                val track = item.track
                if (track is ScheduledRadioTrack && !forceTrack) {
                    this.label = 2
                    if (collector.emit(null) === coroutineSuspended) return coroutineSuspended
                    return Unit
                }
                // trackIndex 1 marks an item without a stored position, whose update reports the
                // planned start; 0 marks an item that already has a position.
                trackIndex = if (item.duration == null) 1 else 0
                if (trackIndex != 0) {
                    // If the track has no length, nothing is emitted in this step and control goes
                    // straight to the shared tail.
                    track.length?.let {
                        // The start point is the pending offset. For a pending schedule sync it is
                        // the track's age per the schedule, or 0 without a start time; in every
                        // other state it is 0.
                        val trackos = when (val state = item.state) {
                            is StartOffsetPendingState -> state.offsetMs
                            SyncWithScheduledPendingState -> track.startTime()?.let { scheduledTrack -> viewModel.getTrackAgeMillis(scheduledTrack) } ?: 0L
                            else -> 0L
                        }
                        val playerPosition = PlayerPosition(Duration.millis(trackos), it)
                        this.collector = collector
                        this.item = item
                        this.forceTrack = forceTrack
                        this.trackIndex = trackIndex
                        this.label = 3
                        val continuation = collector.emit(playerPosition)
                        if (continuation === coroutineSuspended) return coroutineSuspended
                    }
                }
            }
            1 -> {
                result.throwOnFailure()
                return Unit
            }
            2 -> {
                result.throwOnFailure()
                return Unit
            }
            3 -> {
                trackIndex = this.trackIndex
                item = this.item
                result.throwOnFailure()
            }
            4 -> {
                result.throwOnFailure()
                return Unit
            }
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        val currentPosition = exoPlayer.currentPosition
        if (exoPlayer.playbackState == Player.STATE_READY) {
            // The position is stored only when READY, so the next update takes the trackIndex 0
            // path; while buffering, the item keeps its old value.
            item.duration = currentPosition
        }
        item.track.startTime()?.let { scheduledTrack ->
            // Unless a resync is already pending, only resync when the player trails the schedule by more than five seconds.
            if (item.state != SyncWithScheduledPendingState) {
                val position = exoPlayer.currentPosition
                val trackAge = viewModel.getTrackAgeMillis(scheduledTrack)
                if (trackAge <= 0L || trackAge - position <= 5.seconds.inWholeMilliseconds) return@let
            }
            // Once a sync is pending, the lag check above is skipped, so auto seek runs on each
            // update for as long as that state remains. Example: a track age of 20000 ms at
            // position 12000 ms lags by 8000 ms and resyncs; at 16000 ms it does not.
            if (item.track is ScheduledRadioTrack) item.state = SyncWithScheduledPendingState
            viewModel.applyAutoSeek(player, item)
        }
        // Only items that already had a stored position emit the live position; an item without
        // one emitted its planned start above instead.
        if (trackIndex == 0) {
            val playerPosition = PlayerPosition(Duration.millis(currentPosition), Duration.millis(exoPlayer.duration))
            this.collector = collector
            this.item = item
            this.forceTrack = forceTrack
            this.trackIndex = trackIndex
            this.label = 4
            val continuation = collector.emit(playerPosition)
            if (continuation === coroutineSuspended) return coroutineSuspended
        }
        return Unit
    }
}
