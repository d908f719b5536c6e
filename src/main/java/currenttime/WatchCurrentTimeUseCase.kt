package currenttime

import app.channel.track.CurrentTrackRepository
import app.filters.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import org.joda.time.Duration
import time.TimeManager

/**
 * The time into the track a channel plays now. [watch] gives null unless the track [trackId] is
 * the channel's current track with a known start and length; else a flow of the time played, once
 * a second by the server clock, that ends when the track does.
 */
class WatchCurrentTimeUseCase(
    val currentTrackRepository: CurrentTrackRepository,
    val timeManager: TimeManager,
) {
    suspend fun watch(trackId: Long, channel: Channel): Flow<Duration>? {
        val current = currentTrackRepository.getCurrentTrack(channel.id).getOrNull() ?: return null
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
