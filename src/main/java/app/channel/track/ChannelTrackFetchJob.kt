/*
 * Fetches the track playing on one channel and, when the channel lists a track, tries to load
 * fuller details for it through a retried ChannelContentFetch. A failure of the first request is
 * returned as Failure. A failed detail lookup is not returned as a failure, because the listed
 * track is kept instead.
 */
package app.channel.track

import app.channel.state.ChannelCurrentTrack
import app.channel.state.OnlineTrack
import app.jobs.ChannelContentFetch
import app.resolve.Failure
import app.resolve.Result
import app.resolve.Success
import app.network.retryWithBackoffDefaults
import app.events.toChannelCurrentTrack

class ChannelTrackFetchJob(
    private val repository: CurrentTrackRepository,
    private val channelId: Long,
) : suspend () -> Result<ChannelCurrentTrack> {
    override suspend fun invoke(): Result<ChannelCurrentTrack> {
        when (val response = repository.apiService.getCurrentTrackOnChannel(channelId)) {
            is Failure -> return Failure(response.throwable)
            is Success -> {
                val trackInfo = toChannelCurrentTrack(response.value)
                val track = trackInfo.track
                // A channel with no track returns the converted info as is, without a detail
                // lookup.
                if (track == null) {
                    return Success(trackInfo)
                }
                val trackResult = retryWithBackoffDefaults(block = ChannelContentFetch(repository, track))
                // Falls back to the listed track when no details could be loaded.
                val found = trackResult.getOrNull() as OnlineTrack?
                return Success(
                    ChannelCurrentTrack(found ?: track, trackInfo.channelId, trackInfo.channelKey, trackInfo.startTime)
                )
            }
        }
    }
}
