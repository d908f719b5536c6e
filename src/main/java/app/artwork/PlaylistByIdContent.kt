package app.artwork

/**
 * Playlist content known only by its playlist id.
 */
data class PlaylistByIdContent(val playlistId: Long) : ContentId, PlaylistContent {
    override val description: String = "PlaylistContent.ById($playlistId)"
    override val id: Long get() = playlistId
}
