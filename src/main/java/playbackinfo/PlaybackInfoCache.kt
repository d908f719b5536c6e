/*
 * Mirrors a PlaybackInfoProducer's flows into ObservableValue fields by launching four collectors
 * in the given scope at construction. Playback state becomes a two-flag TrackPlayerStatus, player
 * state is copied as-is and also reduced to whether it is a ScheduledRadioTrack, and each player
 * event triggers a fresh timing read. The mapped collectors ignore the emitted item and re-read
 * the producer's current value through the getters, which also read the producer directly rather
 * than the cached fields.
 */
package playbackinfo

import app.artwork.PlaybackState
import app.channel.state.ScheduledRadioTrack
import app.channel.state.Track
import app.resolve.ObservableValue
import playback.PlaybackInfoProducer
import playback.TimedState
import playback.TrackPlayerStatus
import playback.UpdatedState
import playback.ZeroRange
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.CoroutineScope

/**
 * Caches the latest information emitted by a [PlaybackInfoProducer] into reactive fields.
 */
class PlaybackInfoCache(
  private val infoProducer: PlaybackInfoProducer,
  coroutineScope: CoroutineScope,
) {

  val stateFlow = ObservableValue<TrackPlayerStatus>()

  val renderFlow = ObservableValue<TimedState>()

  val bufferFlow = ObservableValue<Track?>()

  private val timingFlow = ObservableValue<Boolean>()

  companion object {
    // PREPARING sets both flags, PLAYING only the first and IDLE neither; the when has no else, so
    // any new PlaybackState constant needs a branch here.
    fun PlaybackState.toStateFlags(): TrackPlayerStatus {
      return when (this) {
        PlaybackState.PLAYING -> TrackPlayerStatus(true, false)
        PlaybackState.IDLE -> TrackPlayerStatus(false, false)
        PlaybackState.PREPARING -> TrackPlayerStatus(true, true)
      }
    }
  }

  /**
   * Each collector runs in its own coroutine, so the fields update independently and stop only
   * when the scope is cancelled.
   */
  init {
    coroutineScope.launch {
      infoProducer.playbackState
        .map { getPlayState() }
        .collect { stateFlow.setValue(it) }
    }
    coroutineScope.launch {
      infoProducer.playerState.collect { bufferFlow.setValue(it) }
    }
    coroutineScope.launch {
      infoProducer.playerState
        .map { it is ScheduledRadioTrack }
        .collect { timingFlow.setValue(it) }
    }
    coroutineScope.launch {
      infoProducer.playerEvents
        .map { getPlaybackTiming() }
        .collect { renderFlow.setValue(it) }
    }
  }

  /**
   * A null latest event yields ZeroRange.ZERO; otherwise position and duration are converted to
   * milliseconds.
   */
  fun getPlaybackTiming(): TimedState {
    val timing = infoProducer.playerEvents.value
    return timing?.run {
      UpdatedState(position.millis, duration.millis)
    } ?: ZeroRange.ZERO
  }

  fun getPlayState(): TrackPlayerStatus {
    return infoProducer.playbackState.value.toStateFlags()
  }

  fun getRenderState(): Track? {
    return infoProducer.playerState.value
  }

  /**
   * Null player state gives false.
   */
  fun isBuffering(): Boolean {
    return infoProducer.playerState.value is ScheduledRadioTrack
  }
}
