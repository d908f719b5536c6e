package playback

import app.artwork.ImageSource
import app.channel.state.Track

/**
 * Track playing.
 *
 * @property track Current track
 * @property content Current content
 * @property lastTimeIntoTrackMs Last recorded position (milliseconds)
 * @property lastRecordedAtMs Wall clock time of last update (milliseconds)
 */
data class Playing(
  val track: Track,
  val content: ImageSource,
  val lastTimeIntoTrackMs: Long,
  val lastRecordedAtMs: Long
) : PerformanceState {

  /**
   * Built once at construction. It logs only the track's id and the content's description, not the
   * whole objects.
   */
  override val description: String =
    buildString {
      append("PerformanceState.Playing(")
      append("trackId=${track.id}")
      append(", content=${content.description}")
      append(", lastTimeIntoTrackMS=$lastTimeIntoTrackMs")
      append(", lastRecordedAtMs=$lastRecordedAtMs)")
    }
}
