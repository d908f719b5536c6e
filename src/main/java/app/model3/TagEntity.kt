/*
 * Tag record with a nullable count. toPlaylist drops ordinal when it builds a Tag.
 */
package app.model3

data class TagEntity(
    val id: Long,
    val name: String,
    val count: Int?,
    val ordinal: Int
)
