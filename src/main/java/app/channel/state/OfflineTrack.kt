/*
 * Describes a downloaded track that can be played and whose image can be cached; its key combines
 * the id with the track's log label.
 */
package app.channel.state

import app.artwork.ContentId
import app.util.logLabel
import java.net.URI
import org.joda.time.Duration

data class OfflineTrack(
    override val id: Long,
    val contentId: ContentId,
    override val length: Duration?,
    override val artist: String?,
    override val title: String?,
    override val audioUri: URI,
    val imageUrl: String?
) : Track, Playable {

    override fun getType(): CacheableImageType {
        return CacheableImageType.OFFLINE_TRACK
    }

    /**
     * An image URL gains the "#DI_UseCache=large" suffix under the "default" key; without one no
     * extras are given.
     */
    override fun getExtras(): Map<String, String> {
        return if (imageUrl != null) {
            mapOf("default" to "${imageUrl}#DI_UseCache=large")
        } else {
            emptyMap()
        }
    }

    /**
     * The key is fixed once, when the object is built, from id and logLabel(this).
     */
    override val key: String = "OfflineTrack(${
        "#${id.toString()}|\"${logLabel(this)}\""
    })"

    override fun toString(): String {
        return "OfflineTrack(" +
            "id=${id}" +
            ", contentId=${contentId}" +
            ", length=${length}" +
            ", artist=${artist}" +
            ", title=${title}" +
            ", audioUri=${audioUri}" +
            ", imageUrl=${imageUrl}" +
            ")"
    }
}
