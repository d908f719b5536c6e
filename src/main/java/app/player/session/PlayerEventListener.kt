/*
 * Reacts to player callbacks by updating ModernTrackPlayer state and the track queue, all through
 * the view model passed in and the same TrackPlaylistManager. A playback error either signals an
 * expired stream URL or drives a per-track retry count that ends in skipping the track. State
 * changes publish the current track and queue depletion. Playing toggles and automatic transitions
 * update the queue tracker and advance the queue.
 */
package app.player.session

import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import app.errors.findHttpResponseException
import playback.ContentExpired as StreamUrlExpired
import playback.QueueDepletedState

class PlayerEventListener(private val viewModel: ModernTrackPlayer, private val player: TrackPlaylistManager) : Player.Listener {

    override fun onPlayerError(error: PlaybackException) {
        with(viewModel) {
            exoLogger.errorWithThrowable("Player error: ${error.message}", error)
            playerError.value = error
            val responseException = findHttpResponseException(0, error)
            // Only a 403 whose body is exactly "URL expired" counts as an expired URL; any other
            // HTTP or non-HTTP error goes to recovery.
            if (responseException?.statusCode == 403 && responseException.responseBody == "URL expired") {
                emitEvent(StreamUrlExpired(error))
            } else {
                val currentQueueItem = player.getTrackState(0)
                // A missing current item, or a track that already used up its retries, is
                // abandoned: the queue advances and the player is cleared.
                if (currentQueueItem == null || currentQueueItem.state is RecoveryFailedState) {
                    val trackName = currentQueueItem?.track?.key ?: "[null]"
                    exoLogger.debug("attemptRecovery: moving to next track. abandoned track: $trackName")
                    advanceQueueToNextTrack(player, "recovery failed")
                    player.clear()
                } else {
                    // The resume point is the position stored on the queue item if there is one,
                    // else the player's live position.
                    val currentPosition = currentQueueItem.duration ?: player.player.currentPosition
                    // Retry budget per track: the first error sets 5 attempts and each later error
                    // subtracts one. An error arriving with 1 attempt left marks the track failed,
                    // so the error after that skips the track.
                    val newState = when (val state = currentQueueItem.state) {
                        is PendingRecoveryState -> RecoveryFailedState.INSTANCE.takeIf { state.attemptsRemaining <= 1 }
                            ?: PendingRecoveryState(state.attemptsRemaining - 1, currentPosition)
                        is RecoveryFailedState -> state // unreachable
                        else -> PendingRecoveryState(5, currentPosition)
                    }
                    currentQueueItem.state = newState
                    exoLogger.debug("attemptRecovery: trying to resume where we left off. track: ${currentQueueItem.track.key}," +
                            "state: ${currentQueueItem.state.describe()}")
                    ensurePlaying(player)
                }
            }
        }
    }

    override fun onPlaybackStateChanged(state: Int) {
        with(viewModel) {
            when (state) {
                Player.STATE_BUFFERING -> {}
                // An ended state that occurs while the queue is being replaced is not reported as
                // depletion.
                Player.STATE_ENDED -> if (!replacingQueue) emitEvent(QueueDepletedState.INSTANCE)
                Player.STATE_READY -> {
                    val track = player.getTrackState(0)
                    track?.let {
                        currentTrack.value = it.track
                        if (isStarted.value) {
                            autoSeek(player, it)
                            // Setting false then true makes the flag change even when it was
                            // already true, so a fresh start is visible after the seek.
                            queueTracker.playbackActive.value = false
                            queueTracker.playbackActive.value = true
                        }
                    }
                }
                Player.STATE_IDLE -> {}
            }
        }
    }

    override fun onIsPlayingChanged(isPlaying: Boolean) {
        with(viewModel) {
            if (isPlaying) playerError.value = null
            queueTracker.playbackActive.value = isPlaying
        }
    }

    override fun onPositionDiscontinuity(oldPosition: Player.PositionInfo, newPosition: Player.PositionInfo, @Player.DiscontinuityReason reason: Int) {
        when (reason) {
            Player.DISCONTINUITY_REASON_AUTO_TRANSITION -> {
                viewModel.exoLogger.info("discontinuity auto transition.")
                // Only automatic transitions advance the queue here; seeks and every other
                // discontinuity reason are ignored.
                viewModel.advanceQueueToNextTrack(player, "auto transition")
            }
        }
    }
}
