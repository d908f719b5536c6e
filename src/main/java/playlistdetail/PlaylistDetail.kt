package playlistdetail

import app.access.AccessState
import app.access.FollowedState
import app.access.PlayState
import app.playlists.Playlist

// Model
data class PlaylistDetail(
    val playlist: Playlist,
    val playState: PlayState,
    val followedState: FollowedState,
    val connectivityState: AccessState,
) : DetailState
