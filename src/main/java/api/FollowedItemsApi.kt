/*
 * Manages what a member follows, all under members/{memberId}. Channels are read and written as a
 * whole list of favorites. Shows and playlists are followed and unfollowed one at a time by id.
 * The follow calls return Result, while the unfollow calls return Retrofit's raw Response, so
 * callers of those must check the status code themselves.
 */
package api

import app.resolve.Result
import com.obrezo.framework.networking.dataTransferObjects.FollowedChannelDto
import com.obrezo.framework.networking.dataTransferObjects.FollowedChannelsRequestDto
import com.obrezo.framework.shared.dto.ShowDto
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface FollowedItemsApi {
    @GET("members/{memberId}/favorites/channels")
    suspend fun getFollowedChannels(
        @Path("memberId") memberId: Long,
    ): Result<List<FollowedChannelDto>>

    /**
     * The request body holds the channels, and the reply is the same list type the GET returns.
     */
    @POST("members/{memberId}/favorites/channels")
    suspend fun postFollowedChannels(
        @Path("memberId") memberId: Long,
        @Body request: FollowedChannelsRequestDto,
    ): Result<List<FollowedChannelDto>>

    /**
     * orderBy is sent with encoded = true, so it is not percent-encoded; the caller must encode
     * any reserved characters before passing it.
     */
    @GET("members/{memberId}/followed_items/show")
    suspend fun getBelleTix(
        @Path("memberId") memberId: Long,
        @Query("order_by", encoded = true) orderBy: String,
    ): Result<List<ShowDto>>

    @POST("members/{memberId}/followed_items/show/{showId}")
    suspend fun followShow(
        @Path("memberId") memberId: Long,
        @Path("showId") showId: Long,
    ): Result<Unit>

    /**
     * Returns Response rather than Result, so an error status arrives as a value to inspect, not
     * through the Result type the follow calls use.
     */
    @DELETE("members/{memberId}/followed_items/show/{showId}")
    suspend fun unfollowShow(
        @Path("memberId") memberId: Long,
        @Path("showId") showId: Long,
    ): Response<Unit>

    @POST("members/{memberId}/followed_items/playlist/{playlistId}")
    suspend fun followPlaylist(
        @Path("memberId") memberId: Long,
        @Path("playlistId") playlistId: Long,
    ): Result<Unit>

    @DELETE("members/{memberId}/followed_items/playlist/{playlistId}")
    suspend fun unfollowPlaylist(
        @Path("memberId") memberId: Long,
        @Path("playlistId") playlistId: Long,
    ): Response<Unit>
}
