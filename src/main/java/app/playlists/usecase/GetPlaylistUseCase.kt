package app.playlists.usecase

import repository.PlaylistsRepository

/** Hands the content grid a playlist by its id: the stored one, else the API's. */
class GetPlaylistUseCase(val playlistRepository: PlaylistsRepository)
