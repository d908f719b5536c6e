/*
 * Pairs the content being played with the UTC instant its play session began.
 */
package playsession

import app.artwork.ResolvedContent
import org.joda.time.DateTime

data class PlaySession(
  val content: ResolvedContent,
  val startTime: DateTime,
)
