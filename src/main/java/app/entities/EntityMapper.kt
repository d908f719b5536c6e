package app.entities

import app.db.PlaylistRepository
import app.model3.PlaylistWithTags

/** The stored playlists with their tags, as the app's playlists. */
class EntityMapper(
    @Suppress("UNUSED_PARAMETER") store: PlaylistRepository,
    @Suppress("UNUSED_PARAMETER") kind: Int,
) : (Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(rows: Any?): Any? = (rows as List<PlaylistWithTags>).map { it.toPlaylist() }
}
