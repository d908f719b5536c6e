package app.playlists.usecases

import app.playlists.PlaylistsManager

/** The playlists page's use case of one tag's playlists: the playlists manager whose store it reads. */
class PlaylistFilterHolder(val repository: PlaylistsManager, @Suppress("UNUSED_PARAMETER") kind: Int)
