package app.artwork

/**
 * Playlist content known only by its playlist id.
 */
data class PlaylistByIdContent(val playlistId: Long) : ContentId {
    override val id: Long get() = playlistId
}
