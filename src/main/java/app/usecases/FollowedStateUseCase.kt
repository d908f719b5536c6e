package app.usecases

import analytics.CrashlyticsLogger
import app.member.BelleTixSync
import member.FollowedChannelsManager
import session.PlaylistsSyncManager

/** The followed state of channels, playlists and shows (the activity component's createFollowedContentHolder fills it). */
class FollowedStateUseCase {
    lateinit var followedChannelsManager: FollowedChannelsManager
    lateinit var followedPlaylistsManager: PlaylistsSyncManager
    lateinit var belleTixManager: BelleTixSync
    lateinit var crashAnalytics: CrashlyticsLogger

    /**
     * Whether [content] (a channel, a playlist or a show) is followed; null while the followed list
     * is not known (nobody signed in, or not read yet) and for anything that cannot be followed.
     */
    suspend fun t(content: Any?): Boolean? = when (content) {
        is app.filters.Channel -> followedChannelsManager.followedChannels.value?.any { it.id == content.id }
        is app.playlists.Playlist -> followedPlaylistsManager.followedPlaylists.value?.any { it.id == content.id }
        is app.model2.Show -> belleTixManager.isFollowed(content)
        else -> null
    }
}
