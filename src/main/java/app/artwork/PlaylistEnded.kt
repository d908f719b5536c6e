package app.artwork

import app.playlists.Playlist

/**
 * Event for the end of [playlist].
 */
data class PlaylistEnded(val playlist: Playlist)
