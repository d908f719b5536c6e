package app.usecases

import analytics.CrashlyticsLogger
import app.content3.ChannelContent
import app.content3.PlaylistContent
import app.filters.Channel
import app.member.BelleTixSync
import app.model2.Show
import app.playlists.Playlist
import member.FollowedChannelsManager
import session.PlaylistsSyncManager

/** The followed state of channels, playlists and shows (the activity component's createFollowedContentHolder fills it). */
class FollowedStateUseCase {
    lateinit var followedChannelsManager: FollowedChannelsManager
    lateinit var followedPlaylistsManager: PlaylistsSyncManager
    lateinit var belleTixManager: BelleTixSync
    lateinit var crashAnalytics: CrashlyticsLogger

    /**
     * Whether the member follows [content] (a channel, a playlist or a show, bare or as grid content), read from
     * the followed lists that the managers keep; null while the list is unknown (not read yet, nobody signed in,
     * a failed read) and for other content.
     */
    suspend fun isFollowed(content: Any): Boolean? = when (content) {
        is ChannelContent -> isFollowed(content.channel)
        is PlaylistContent -> isFollowed(content.playlist)
        is Channel -> followedChannelsManager.isFollowed(content)
        is Playlist -> followedPlaylistsManager.isFollowed(content)
        is Show -> belleTixManager.isFollowed(content)
        else -> null
    }

    /** Follows or unfollows [channel] through the followed-channels manager. */
    suspend fun setFollowed(channel: Channel, follow: Boolean) = followedChannelsManager.setFollowed(channel, follow)
}
