package app.offline.content

import app.artwork.ContentId

/**
 * Key of one offline track: the content it belongs to and the track id.
 */
data class ContentKey(val contentId: ContentId, val trackId: Long) {
    /** Download ids have the form "<content id>:<track id>". */
    val downloadId: String get() = "${contentId.id}:$trackId"
}
