package app.library

import app.content3.ContentItem
import app.content3.StateIcon
import app.model.Content
import app.playlists.Playlist

data class PlaylistCellItem(
    val content: Playlist,
    override val enabled: Boolean,
    override val stateIcons: Set<StateIcon>
) : ContentItem {

    /**
     * Defaults to a disabled cell with no state icons.
     */
    constructor(content: Playlist) : this(content, false, setOf())

    override val availability: Content get() = content
    override val id: Long get() = content.id
    /**
     * A null name shows as an empty title.
     */
    override val title: String = content.name.orEmpty()
}
