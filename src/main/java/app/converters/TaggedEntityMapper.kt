package app.converters

import app.db.PlaylistRepository
import app.model3.PlaylistWithTags

/** The stored playlists of one tag, each with all its tags, as the app's playlists. */
class TaggedEntityMapper(
    @Suppress("UNUSED_PARAMETER") kind: Int,
    @Suppress("UNUSED_PARAMETER") store: PlaylistRepository,
    @Suppress("UNUSED_PARAMETER") tagName: String,
) : (Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(rows: Any?): Any? = (rows as List<PlaylistWithTags>).map { it.toPlaylist() }
}
