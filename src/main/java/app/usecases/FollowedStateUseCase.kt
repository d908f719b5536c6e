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
}
