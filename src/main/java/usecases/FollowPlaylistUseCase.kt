package usecases

import session.PlaylistsSyncManager

/** Following playlists: the member's followed playlists, which [manager] keeps. */
class FollowPlaylistUseCase(val manager: PlaylistsSyncManager)
