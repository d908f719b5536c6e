/*
 * Represents a downloaded track as a playable item, reporting the offline-track image type and an
 * image-extras map for artwork loading. It has value equality over all eight fields.
 */
package app.playback.content

import app.channel.state.CacheableImageType
import app.channel.state.Playable
import app.offline.cleanup.DownloadState
import org.joda.time.Duration

class OfflineTrack(
    val id: Long,
    val artist: String,
    val title: String,
    val length: Duration?,
    val imageUrl: String?,
    val downloadState: DownloadState,
    val played: Boolean,
    val requiresShuffle: Boolean,
) : Playable {

    override fun getType(): CacheableImageType = CacheableImageType.OFFLINE_TRACK

    /**
     * Without an image URL this yields an empty map. With one, it maps "default" to the URL plus a
     * cache fragment, so "u" becomes "u#DI_UseCache=large".
     */
    override fun getExtras() = imageUrl?.let {
        mapOf(
            "default" to it + "#DI_UseCache=large"
        )
    } ?: mapOf()

    override fun toString() = "DevOfflineTrack(id=$id, artist=$artist, title=$title, length=$length, imageUrl=$imageUrl, downloadState=$downloadState, played=$played, requiresShuffle=$requiresShuffle)"

    /**
     * A missing length or imageUrl contributes 0, so two tracks that both lack them still hash
     * equally when their other fields match.
     */
    override fun hashCode() = id.hashCode().times(31)
        .plus(artist.hashCode()).times(31)
        .plus(title.hashCode()).times(31)
        .plus(length?.hashCode() ?: 0).times(31)
        .plus(imageUrl?.hashCode() ?: 0).times(31)
        .plus(downloadState.hashCode()).times(31)
        .plus(played.hashCode()).times(31)
        .plus(requiresShuffle.hashCode())

    /**
     * The type check wraps the field comparisons; anything that is not an OfflineTrack, including
     * null, falls through to the final false.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other)
            return true
        if (other is OfflineTrack) {
            if (id != other.id)
                return false
            if (artist != other.artist)
                return false
            if (title != other.title)
                return false
            if (length != other.length)
                return false
            if (imageUrl != other.imageUrl)
                return false
            if (downloadState != other.downloadState)
                return false
            if (played != other.played)
                return false
            if (requiresShuffle != other.requiresShuffle)
                return false
            return true
        }
        return false
    }
}
