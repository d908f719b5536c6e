/*
 * Holds a tag's id, its name and an optional count, compared by value.
 */
package app.playlists

data class Tag(
    val id: Long,
    val name: String,
    val count: Int?
)
