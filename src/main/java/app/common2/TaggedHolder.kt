package app.common2

import app.playlists.domain.FollowedPlaylistsResult
import session.PlaylistsSyncManager

/**
 * The get-followed-playlists use case, under the name the playlists navigator's view model gives
 * it: reads the followed playlists that [followedPlaylistsManager] keeps.
 */
class TaggedHolder(private val followedPlaylistsManager: PlaylistsSyncManager) {
    fun getFollowedPlaylists(): FollowedPlaylistsResult =
        followedPlaylistsManager.followedPlaylists.value
            ?.let { FollowedPlaylistsResult.Success(it) }
            ?: FollowedPlaylistsResult.Unavailable
}
