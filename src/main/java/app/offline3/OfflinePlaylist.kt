/*
 * Wraps a Playlist as an OfflineItem, taking its id and name from it.
 */
package app.offline3

import app.playlists.Playlist

data class OfflinePlaylist(
    override val content: Playlist,
    override val enabled: Boolean,
    override val stateIcons: LinkedHashSet<*>
) : OfflineItem {
    override val id: Long get() = content.id
    /**
     * A null playlist name becomes an empty title.
     */
    override val title: String get() = content.name ?: ""
}
