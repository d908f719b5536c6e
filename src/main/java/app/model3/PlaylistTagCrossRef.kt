package app.model3

/** A row of `playlist_tag_cross_ref`: links a playlist to one of its tags, in tag order. */
data class PlaylistTagCrossRef(
    val playlistId: Long,
    val tagId: Long,
    val ordinal: Int
)
