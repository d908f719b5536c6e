package app.usecases

import analytics.CrashlyticsLogger
import app.channel.track.CurrentTrackRepository
import playbackinfo.PlaybackInfoCache

/** A channel's current track for the player content (the activity component's createPlayerContentHolder fills it). */
class ChannelTrackUseCase {
    lateinit var playerContentUseCase: Any
    lateinit var trackPlayerInfoStream: PlaybackInfoCache
    lateinit var currentTrackRepository: CurrentTrackRepository
    lateinit var crashAnalytics: CrashlyticsLogger
}
