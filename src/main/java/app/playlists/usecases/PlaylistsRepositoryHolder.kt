package app.playlists.usecases

import app.playlists.PlaylistsManager

/** The playlists page's use case of every playlist: the playlists manager whose store it reads. */
class PlaylistsRepositoryHolder(val repository: PlaylistsManager, @Suppress("UNUSED_PARAMETER") kind: Int)
