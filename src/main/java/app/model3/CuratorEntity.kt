/*
 * Curator record in which only id and slug are required and all other fields may be null.
 */
package app.model3

data class CuratorEntity(
    val id: Long,
    val slug: String,
    val name: String?,
    val bio: String?,
    val official: Boolean?,
    val playCount: Long?,
    val playlistsCount: Long?,
    val images: Map<*, *>?
)
