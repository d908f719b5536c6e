package app.shows

import app.filters.Channel
import app.member.BelleTixSync
import app.model2.Show
import app.playlists.Identity
import app.playlists.Playlist
import app.resolve.Success
import member.FollowedChannelsManager
import session.PlaylistsSyncManager

/** Hands the screens the member's followed shows (BelleTix) through their sync. */
class BelleTixUseCases(
    val repository: BelleTixSync,
    @Suppress("UNUSED_PARAMETER") variant: Int,
) {
    /** The member's followed channels, which [setFollowed] changes for a channel (the graph hands them on). */
    var followedChannels: FollowedChannelsManager? = null

    /** The member's followed playlists, which [setFollowed] changes for a playlist (the graph hands them on). */
    var followedPlaylists: PlaylistsSyncManager? = null

    /**
     * Follows or unfollows [item] and tells whether that succeeded: a show through the sync, a
     * channel through the followed channels, a playlist through the followed playlists. Any other
     * item is not changed and gives false.
     */
    suspend fun setFollowed(item: Identity, follow: Boolean): Boolean {
        val result = when (item) {
            is Show -> if (follow) repository.followShow(item) else repository.unfollowShow(item)
            is Channel -> followedChannels?.setFollowed(item, follow) ?: return false
            is Playlist -> followedPlaylists?.setFollowed(item, follow) ?: return false
            else -> return false
        }
        return result is Success
    }
}
