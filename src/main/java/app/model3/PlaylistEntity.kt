/*
 * Playlist record with its curator embedded. id, slug, page and ordinal are required, while the
 * descriptive and count fields may be null.
 */
package app.model3

data class PlaylistEntity(
    val id: Long,
    val name: String?,
    val slug: String,
    val curator: CuratorEntity?,
    val description: String?,
    val humanReadableDuration: String?,
    val followCount: Long?,
    val trackCount: Int?,
    val durationSeconds: Int?,
    val playCount: Long?,
    val popularity: Float?,
    val channelFilterIds: List<*>?,
    val images: Map<*, *>?,
    val page: Int,
    val ordinal: Int
)
