package app.offline2

import app.artwork.ContentId

/**
 * Specifies the content id and track id of an offline track download.
 */
data class BasicContentScopedTrackId(
  val contentId: ContentId,
  val trackId: Long
)
