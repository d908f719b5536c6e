package app.common2

import app.artwork.ContentId
import app.artwork.ContentKeyParser
import app.artwork.PlaylistByIdContent
import org.json.JSONObject

/**
 * Stores a content id as its key text, `channel-<id>` or `playlist-<id>`, and an image map as a
 * JSON object, and reads them back.
 */
class MapConverter {

    fun fromContentId(contentId: ContentId): String = contentIdToString(contentId)

    /** Text that is not a content key throws IllegalArgumentException. */
    fun toContentId(value: String): ContentId =
        requireNotNull(contentIdFromString(value)) { "Unknown content id: $value" }

    fun toMap(value: String): Map<String, String> = Companion.toMap(value)

    companion object {
        fun toMap(value: String): Map<String, String> {
            val json = JSONObject(value)
            return json.keys().asSequence().associateWith { json.getString(it) }
        }

        @JvmStatic
        fun imagesToString(images: Map<String, String>?): String? = images?.let { JSONObject(it).toString() }

        @JvmStatic
        fun contentIdFromString(value: String): ContentId? = ContentKeyParser.parse(value)

        @JvmStatic
        fun contentIdToString(contentId: ContentId): String =
            if (contentId is PlaylistByIdContent) "playlist-${contentId.id}" else "channel-${contentId.id}"
    }
}
