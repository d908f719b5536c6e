package app.playlists.domain

import app.playlists.Playlist

/** What a read of the signed-in member's followed playlists gives. */
sealed interface FollowedPlaylistsResult {
    data class Success(val playlists: List<Playlist>) : FollowedPlaylistsResult

    /** Not read yet, or nobody is signed in. */
    data object Unavailable : FollowedPlaylistsResult
}
