package app.offline.content

import app.artwork.ContentId
import app.common2.MapConverter

/**
 * Key of one offline track: the content it belongs to and the track id.
 */
data class ContentKey(val contentId: ContentId, val trackId: Long) {
    /** The download manager's id, "<content id>:<track id>"; syncDatabase splits it back at the colon. */
    val downloadId: String get() = "${MapConverter.contentIdToString(contentId)}:$trackId"
}
