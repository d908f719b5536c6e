/*
 * Wraps a playlist as a content item for the playlists grid. Its enabled flag becomes playability,
 * and its state icons become categories.
 */
package app.library

import app.content3.ContentItem
import app.content3.StateIcon
import app.channel.state.ContentAvailability
import app.playlists.Playlist

data class PlaylistCellItem(
    val content: Playlist,
    val enabled: Boolean,
    val stateIcons: Set<StateIcon>
) : ContentItem {

    /**
     * A disabled cell with no state icons.
     */
    constructor(content: Playlist) : this(content, false, setOf())

    override fun isPlayable(): Boolean = enabled
    override fun getCategories(): Set<StateIcon> = stateIcons
    override fun getAvailability(): ContentAvailability = content
    override fun getId(): Long = content.id
    /**
     * A null name gives an empty title.
     */
    override fun getTitle(): String = content.name.orEmpty()
}
