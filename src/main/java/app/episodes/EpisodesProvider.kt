package app.episodes

import app.playlists.PlaylistsManager

/** The playlists for a show's episodes. */
class EpisodesProvider(
    val playlistsManager: PlaylistsManager,
    @Suppress("UNUSED_PARAMETER") variant: Int,
)
