/*
 * Reads channel data: the full channel list, what is currently playing across channels or on one
 * channel, and the channel filters.
 */
package api

import annotations.Sensitive
import app.resolve.Result
import com.obrezo.framework.networking.dataTransferObjects.ChannelCurrentTrackDto
import com.obrezo.framework.networking.dataTransferObjects.ChannelFilterShallowDto
import com.obrezo.framework.shared.dto.ChannelDto
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface ChannelApi {
    @GET("channels")
    suspend fun getChannels(): Result<List<ChannelDto>>

    /**
     * Returns a list of current-track entries, while getCurrentTrackOnChannel returns a single one
     * for the given id.
     */
    @GET("currently_playing")
    @Anonymous
    @Sensitive
    suspend fun getCurrentlyPlaying(): Result<List<ChannelCurrentTrackDto>>

    @GET("currently_playing/channel/{channelId}")
    suspend fun getCurrentTrackOnChannel(
        @Path("channelId") channelId: Long,
    ): Result<ChannelCurrentTrackDto>

    /**
     * shallow is an Int, so the flag travels as a number, e.g. shallow=1, not as true or false.
     */
    @GET("channel_filters")
    @Sensitive
    suspend fun getChannelFilters(
        @Query("shallow") shallow: Int,
    ): Result<List<ChannelFilterShallowDto>>
}
