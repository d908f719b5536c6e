/*
 * Adapts a playlist to the content interfaces, mapping content id, title, stream info and extras
 * onto the playlist's id key, title, slug key and images. Equality rests on the playlist alone.
 */
package app.playback.content

import app.artwork.ContentState
import app.channel.state.ContentItem
import app.channel.state.OfflineContentSummary
import app.playlists.Playlist

class PlaylistContent(
    val playlist: Playlist
) : Named, ContentItem, OfflineContentSummary, ContentState {

    override val contentId
        get() = playlist.idKey

    /**
     * Read once at construction, with a null playlist name replaced by "[missing name]"; the other
     * properties are getters that follow the playlist.
     */
    override val name: String = playlist.name ?: "[missing name]"

    override val title: String
        get() = playlist.title()

    override val streamInfo
        get() = playlist.slugKey

    override val extras
        get() = playlist.images

    override fun toString() = "PlaylistContent(playlist=$playlist)"

    override fun hashCode() = playlist.hashCode()

    override fun equals(other: Any?): Boolean {
        if (this === other)
            return true
        if (other !is PlaylistContent)
            return false
        if (playlist != other.playlist)
            return false
        return true
    }
}
