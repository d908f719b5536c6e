/*
 * One content id with its durations in seconds; only the server-available one may be null.
 */
package app.offline2

import app.artwork.ContentId

internal data class DevSyncableContentRaw(
  val contentId: ContentId,
  val serverAvailableDurationSeconds: Long?,
  val playableDurationSeconds: Long,
  val eventualUnplayedDurationSeconds: Long,
  val unplayedPlayableDurationSeconds: Long
)
