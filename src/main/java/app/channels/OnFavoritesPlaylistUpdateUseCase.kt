package app.channels

import app.playlists.FavoritesPlaylistManager

/** Follows the favorites (liked tracks) playlist through its manager. */
class OnFavoritesPlaylistUpdateUseCase(val playlistManager: FavoritesPlaylistManager)
