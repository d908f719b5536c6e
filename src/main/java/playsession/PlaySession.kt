package playsession

import app.artwork.Content
import org.joda.time.DateTime

/**
 * One content item being played, with the UTC instant the tracker stamped when playback began.
 */
data class PlaySession(
  val content: Content,
  val startTime: DateTime,
)
