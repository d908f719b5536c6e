/*
 * Wraps a Playlist as ContentDescribable so it can be reported like other content.
 */
package app.content

import app.playlists.Playlist

data class PlaylistContent(val playlist: Playlist) : ContentDescribable
