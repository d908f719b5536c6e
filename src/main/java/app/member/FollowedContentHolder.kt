package app.member

import analytics.CrashlyticsLogger
import app.content3.ChannelContent
import app.content3.PlaylistContent
import app.filters.Channel
import app.model2.Show
import app.playlists.Playlist
import member.FollowedChannelsManager
import session.PlaylistsSyncManager

/**
 * The followed-state use case that the screens' component builds (MainActivityModule's
 * createFollowedContentHolder; R8 merged it with two other holders as `r_2`): whether the member
 * follows a channel, a playlist or a show, read from the followed lists that the managers keep.
 */
class FollowedContentHolder(
    val followedChannelsManager: FollowedChannelsManager,
    val followedPlaylistsManager: PlaylistsSyncManager,
    val belleTixManager: BelleTixSync,
    val crashlyticsLogger: CrashlyticsLogger,
) {
    /** Null while the followed list is unknown (not read yet, nobody signed in, a failed read) or for other content. */
    suspend fun isFollowed(content: Any): Boolean? = when (content) {
        is ChannelContent -> isFollowed(content.channel)
        is PlaylistContent -> isFollowed(content.playlist)
        is Channel -> followedChannelsManager.followedChannels.value?.any { it.id == content.id }
        is Playlist -> followedPlaylistsManager.followedPlaylists.value?.any { it.id == content.id }
        is Show -> belleTixManager.isFollowed(content)
        else -> null
    }
}
