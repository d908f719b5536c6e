/*
 * Performs one of two playlist updates as a suspend lambda chosen by kind. Kind 0 empties the
 * player and clears the current track; any other kind skips forward. The skip reports a SkipTrack
 * event for the current track and removes items from the front of the player. It then calls
 * resumeIfPlaying and publishes either the new first track or null when the list is empty. Both
 * paths reach the player through PlayerContext and publish through viewModel.currentTrack.
 */
package app.player.session

import androidx.media3.exoplayer.ExoPlayer
import app.channel.state.ScheduledRadioTrack
import app.artwork.SkipTrack
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.CoroutineSingletons
import kotlin.coroutines.jvm.internal.SuspendLambda

class PlaylistUpdateContinuation(
    private val playerContext: PlayerContext,
    completion: Continuation<Any?>?,
    private val viewModel: PlaybackViewModel,
    private val kind: Int
) : SuspendLambda(2, completion),
    Function2<Any?, Any?, Any?> {

    private var label = 0

    private fun Any?.throwOnFailure() {
        Result.success(this).getOrThrow()
    }

    @Override
    override fun create(receiver: Any?, completion: Continuation<Any?>): Continuation<Any?> {
        // Any kind other than 0 produces a kind 1 instance, so create only ever hands 0 or 1 to
        // invokeSuspend.
        return when(kind) {
            0 -> {
                PlaylistUpdateContinuation(
                    this.playerContext, completion, this.viewModel, 0
                )
            }
            else -> {
                PlaylistUpdateContinuation(
                    this.playerContext, completion, this.viewModel, 1
                )
            }
        }
    }

    @Override
    override fun invoke(p1: Any?, p2: Any?) = when(this.kind) {
        0 -> {
            val receiver = p1 as CoroutineScope
            val completion = p2 as Continuation<Any?>
            (create(receiver, completion) as PlaylistUpdateContinuation).invokeSuspend(Unit)
        }
        else -> {
            val receiver = p1 as CoroutineScope
            val completion = p2 as Continuation<Any?>
            (create(receiver, completion) as PlaylistUpdateContinuation).invokeSuspend(Unit)
        }
    }

    @Override
    override fun invokeSuspend(result: Any?): Any? {
        val coroutineSuspended: Any = CoroutineSingletons.COROUTINE_SUSPENDED
        when(kind) {
            0 -> with(this.playerContext) {
                when (label) {
                    0 -> {
                        result.throwOnFailure()
                        (player.player as ExoPlayer).removeMediaItems(0, Int.MAX_VALUE)
                        val trackFlow = this@PlaylistUpdateContinuation.viewModel.currentTrack
                        label = 1
                        trackFlow.value = null
                        return if (Unit == coroutineSuspended) coroutineSuspended else Unit
                    }
                    1 -> {
                        result.throwOnFailure()
                        return Unit
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
            }
            else -> with(this.playerContext) {
                when(label) {
                    0 -> {
                        result.throwOnFailure()
                        val playlist = this.player
                        val viewModel = this@PlaylistUpdateContinuation.viewModel
                        val currentTrackFlow = viewModel.currentTrack
                        val currentTrack = playlist.getTrackState(0)
                        if (currentTrack != null) {
                            val currentTrack = currentTrack.track
                            if (currentTrack != null) {
                                // The skip is reported before any item is removed, while the track
                                // is still at index 0.
                                viewModel.reportTrackEvent(SkipTrack(currentTrack))
                            }
                        }

                        // The number of items to drop is the count of ScheduledRadioTrack items
                        // anywhere in the list, but at least 1. Example: 4 items with 2 scheduled
                        // removes the first 2; 3 items with none scheduled removes 1; an empty
                        // list removes 0.
                        val trackCount = if (playlist.getWindowCount() == 0) {
                            0
                        } else {
                            var fillerTrackCount = 0

                            for(i in 0 until playlist.getWindowCount()) {
                                val track = playlist.getTrackState(i)
                                if (track?.track is ScheduledRadioTrack) {
                                    ++fillerTrackCount
                                }
                            }
                            maxOf(1, fillerTrackCount)
                        }

                        (playlist.player as ExoPlayer).removeMediaItems(0, trackCount)
                        // Called after the removal, so it acts on the shortened list.
                        viewModel.resumeIfPlaying(playlist)
                        if (playlist.getWindowCount() == 0) {
                            label = 1
                            currentTrackFlow.value = null
                            return if (Unit == coroutineSuspended) coroutineSuspended else Unit
                        } else {
                            // Otherwise the new first item becomes the current track; if it has no
                            // state or no track, currentTrack keeps its old value.
                            val trackState = playlist.getTrackState(0)
                            if (trackState != null) {
                                val track = trackState.track
                                if (track != null) {
                                    label = 2
                                    currentTrackFlow.value = track
                                    return if (Unit == coroutineSuspended) coroutineSuspended else Unit
                                }
                            }
                            return Unit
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
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
            }

        }
    }

}
