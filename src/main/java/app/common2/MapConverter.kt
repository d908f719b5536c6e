package app.common2

import app.artwork.ContentId
import app.artwork.ContentKeyParser
import app.artwork.PlaylistByIdContent

/**
 * Stores a content id as its key text, `channel-<id>` or `playlist-<id>`, and reads it back.
 */
class MapConverter {

    fun fromContentId(contentId: ContentId): String = contentIdToString(contentId)

    /** Text that is not a content key throws IllegalArgumentException. */
    fun toContentId(value: String): ContentId =
        requireNotNull(contentIdFromString(value)) { "Unknown content id: $value" }

    companion object {
        @JvmStatic
        fun contentIdFromString(value: String): ContentId? = ContentKeyParser.parse(value)

        @JvmStatic
        fun contentIdToString(contentId: ContentId): String =
            if (contentId is PlaylistByIdContent) "playlist-${contentId.id}" else "channel-${contentId.id}"
    }
}
