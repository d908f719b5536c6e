/*
 * Adds and removes a member's votes on tracks, either with no scope or scoped to a channel or a
 * playlist, and lists a member's votes. A POST carries the vote kind as the last path segment. The
 * listing carries it as the vote_type query. The DELETE routes carry no kind at all. A
 * setting-group lookup by key shares the interface.
 */
package api

import app.resolve.Result
import com.obrezo.framework.networking.dataTransferObjects.NetworkSettingGroupDto
import com.obrezo.framework.networking.dataTransferObjects.DraleLixDto
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface DraleLixApi {
    /**
     * Hits the unscoped vote path; channel and playlist votes have their own DELETE routes below,
     * so each scope needs its matching call.
     */
    @DELETE("tracks/{track_id}/vote")
    suspend fun deleteDraleLix(
        @Path("track_id") trackId: Long,
    ): Result<Unit>

    @DELETE("tracks/{track_id}/vote/channel/{channel_id}")
    suspend fun deleteChannelDraleLix(
        @Path("track_id") trackId: Long,
        @Path("channel_id") channelId: Long,
    ): Result<Unit>

    @DELETE("tracks/{track_id}/vote/playlist/{playlist_id}")
    suspend fun deletePlaylistDraleLix(
        @Path("track_id") trackId: Long,
        @Path("playlist_id") playlistId: Long,
    ): Result<Unit>

    /**
     * Paged by page and per_page; voteType filters the listing by kind.
     */
    @GET("members/{member_id}/track_votes")
    suspend fun getMemberTrackVotes(
        @Path("member_id") memberId: Long,
        @Query("vote_type") voteType: String,
        @Query("page") page: Int,
        @Query("per_page") perPage: Int,
    ): Result<List<DraleLixDto>>

    /**
     * Unlike the other calls, this one has nothing to do with tracks or votes; the key is sent as
     * a single path segment.
     */
    @GET("setting_groups/{key}")
    suspend fun getSettingGroups(
        @Path("key") groupKey: String,
    ): Result<List<NetworkSettingGroupDto>>

    /**
     * voteType fills the final segment, e.g. trackId 7, channelId 3 and voteType "v" give
     * tracks/7/vote/channel/3/v.
     */
    @POST("tracks/{track_id}/vote/channel/{channel_id}/{vote}")
    suspend fun voteOnChannelTrack(
        @Path("track_id") trackId: Long,
        @Path("channel_id") channelId: Long,
        @Path("vote") voteType: String,
    ): Result<Unit>

    @POST("tracks/{track_id}/vote/playlist/{playlist_id}/{vote}")
    suspend fun voteOnPlaylistTrack(
        @Path("track_id") trackId: Long,
        @Path("playlist_id") playlistId: Long,
        @Path("vote") voteType: String,
    ): Result<Unit>

    @POST("tracks/{track_id}/vote/{vote}")
    suspend fun voteOnTrack(
        @Path("track_id") trackId: Long,
        @Path("vote") voteType: String,
    ): Result<Unit>
}
