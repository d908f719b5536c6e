/*
 * Loads current tracks from the API service, either for one channel through a retried
 * ChannelTrackFetchJob or for all channels in one request that is not retried. Both paths log a
 * Failure with its throwable and then return it unchanged, so callers still see the error.
 */
package app.channel.track

import api.ApiService
import app.channel.state.ChannelCurrentTrack
import app.log.TaggedLogger
import app.resolve.Failure
import app.resolve.Result
import app.resolve.Success
import network.Priority
import app.network.retryWithBackoffDefaults
import app.events.toChannelCurrentTrack

class CurrentTrackRepository(
    val apiService: ApiService,
) {
    val logger = TaggedLogger("ChannelCurrentTrackRepositoryImpl")

    suspend fun getCurrentTrack(channelId: Long): Result<ChannelCurrentTrack> {
        // The whole job is retried with default priority, including its own inner detail retry, so
        // one call can issue several requests.
        val result = retryWithBackoffDefaults(
            priority = Priority.DEFAULT,
            block = ChannelTrackFetchJob(this, channelId)
        )
        if (result is Failure) {
            logger.errorWithThrowable(
                "Error while retrieving current track for channel id $channelId",
                result.throwable
            )
        }
        return result
    }

    suspend fun getCurrentTracks(): Result<List<ChannelCurrentTrack>> {
        val response = apiService.getCurrentlyPlaying()
        // Each DTO is converted separately, and an empty list gives an empty Success.
        val result: Result<List<ChannelCurrentTrack>> = when (response) {
            is Success -> Success(
                response.value.map { dto ->
                    toChannelCurrentTrack(dto)
                }
            )

            is Failure -> Failure(response.throwable)
        }
        if (result is Failure) {
            logger.errorWithThrowable(
                "Error while retrieving current tracks",
                result.throwable
            )
        }
        return result
    }
}
