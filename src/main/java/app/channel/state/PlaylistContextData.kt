/*
 * Shareable reference to a playlist by id, optional slug and name.
 */
package app.channel.state

data class PlaylistContextData(
    val id: Long,
    val slug: String?,
    val name: String?,
) : SharableItem()
