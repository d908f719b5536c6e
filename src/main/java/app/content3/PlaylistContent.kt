/*
 * Wraps a Playlist as Content and delegates Playable, ImageSourceOwner, ContentState and
 * ContentDisplay to it. A null playlist name reads as empty, and the style is
 * ResolvedPlaylistContent of the playlist.
 */
package app.content3

import app.artwork.ContentState
import app.artwork.ImageSource
import app.artwork.ResolvedPlaylistContent
import app.channel.state.ImageSourceOwner
import app.channel.state.Playable
import app.display.ContentDisplay
import app.playlists.Playlist

data class PlaylistContent(val playlist: Playlist) : Content, Playable by playlist,
    ImageSourceOwner by playlist, ContentState by playlist,
    ContentDisplay by playlist {
    private val displayName: String = playlist.name.orEmpty()

    override fun getName(): String {
        return displayName
    }

    override fun getStyle(): ImageSource {
        return ResolvedPlaylistContent(playlist)
    }
}
