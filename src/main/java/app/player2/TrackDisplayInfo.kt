/*
 * Carries the text, images, highlight and duration the player shows for one track.
 */
package app.player2

import app.channel.state.ContentItem

data class TrackDisplayInfo(
  val displayTitle: String?,
  val displayArtist: String?,
  val combinedTitle: String?,
  val images: ContentItem?,
  val highlightType: HighlightType,
  val formattedDuration: String,
  val totalMilliseconds: Int,
)
