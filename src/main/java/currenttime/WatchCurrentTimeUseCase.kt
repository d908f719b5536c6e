package currenttime

import app.channels.CacheAvailabilityChecker
import app.usecases.ChannelTrackUseCase
import app.filters.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import org.joda.time.Duration
import playbackinfo.PlaybackInfoCache
import time.TimeManager

/**
 * The time into the track a channel plays now. [watch] gives null unless the track [trackId] is
 * the channel's current track with a known start and length; else a flow of the time played, once
 * a second by the server clock, that ends when the track does.
 */
class WatchCurrentTimeUseCase {
    // The channel page's fragment fills these (as app.common.WatchCurrentTime); the current track
    // comes from the channel track use case's repository.
    lateinit var timeManager: TimeManager
    lateinit var channelTrackUseCase: ChannelTrackUseCase
    lateinit var playerContentUseCase: CacheAvailabilityChecker
    lateinit var trackPlayerInfoStream: PlaybackInfoCache

    suspend fun watch(trackId: Long, channel: Channel): Flow<Duration>? {
        val current = channelTrackUseCase.currentTrackRepository.getCurrentTrack(channel.id).getOrNull() ?: return null
        val track = current.track?.takeIf { it.id == trackId } ?: return null
        val start = current.startTime ?: return null
        val length = track.length ?: return null
        return flow {
            while (true) {
                val played = Duration(start, timeManager.now())
                if (!played.isShorterThan(length)) break
                emit(played)
                delay(1000)
            }
        }
    }
}
