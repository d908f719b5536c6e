/*
 * Pairs a content id with a track id as a download key.
 */
package app.events

import app.artwork.ContentId
import app.offline.content.ContentKey

object DownloadMapper {
    fun contentKey(contentId: ContentId, trackId: Long): ContentKey = ContentKey(contentId, trackId)
}
