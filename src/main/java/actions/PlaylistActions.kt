package actions

import app.playlists.Playlist

/**
 * The actions on one playlist.
 */
class PlaylistActions(val playlist: Playlist)
