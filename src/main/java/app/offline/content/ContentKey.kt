package app.offline.content

import app.artwork.ContentId

/**
 * Key of one offline track: the content it belongs to and the track id.
 */
data class ContentKey(val contentId: ContentId, val trackId: Long)
