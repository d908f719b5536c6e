package app.model3

/** A row of `followed_playlists`: a playlist the member follows, in the member's order. */
data class FollowedPlaylistEntity(
    val playlistId: Long,
    val memberId: Long,
    val ordinal: Int
)
