/*
 * Fetches one track by id through the repository's API service and turns a successful response
 * into an OnlineTrack; a Failure is passed back unchanged, so callers handle a single Result type.
 */
package app.jobs

import app.channel.state.OnlineTrack
import app.channel.state.Track
import app.channel.track.CurrentTrackRepository
import app.resolve.Failure
import app.resolve.Result
import app.resolve.Success
import app.util2.AppUtils.toOnlineTrack

/** Loads the details (an OnlineTrack) of a channel's listed current track. */
class ChannelContentFetch(
    private val repository: CurrentTrackRepository,
    private val track: Track,
) : suspend () -> Result<OnlineTrack> {
    override suspend fun invoke(): Result<OnlineTrack> =
        when (val response = repository.apiService.getTrack(track.id)) {
            is Success -> Success(response.value.toOnlineTrack())
            is Failure -> response
        }
}
