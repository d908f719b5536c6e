/*
 * Pairs a track's content id, track id and duration, and derives its ContentKey, which Room does
 * not map.
 */
package app.offline2

import androidx.room.Ignore
import app.artwork.ContentId
import app.events.DownloadMapper
import app.offline.content.ContentKey

data class TrackDuration(
  val contentId: ContentId,
  val trackId: Long,
  val durationSeconds: Long,
) {

  @Ignore
  val trackKey: ContentKey = DownloadMapper.contentKey(contentId, trackId)
}
