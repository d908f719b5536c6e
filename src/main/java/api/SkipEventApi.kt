/*
 * Reads the active skip ruleset and records skips, each returning a DTO. The three posts all go to
 * skip_events with skipped_at and track_id. They differ only in the third field, event_id,
 * playlist_id or channel_id, which sets the context of the skip.
 */
package api

import app.resolve.Result
import com.obrezo.framework.networking.dataTransferObjects.SkipInfoDto
import com.obrezo.framework.networking.dataTransferObjects.SkipRulesetDto
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST

interface SkipEventApi {
    @GET("skip_rulesets/active")
    suspend fun getActiveSkipRuleset(): Result<SkipRulesetDto>

    /**
     * All values are Longs sent as decimal text in the form body.
     */
    @FormUrlEncoded
    @POST("skip_events")
    suspend fun postSkipEventForEvent(
        @Field("skipped_at") skippedAt: Long,
        @Field("track_id") trackId: Long,
        @Field("event_id") eventId: Long,
    ): Result<SkipInfoDto>

    @FormUrlEncoded
    @POST("skip_events")
    suspend fun postSkipEventWithPlaylist(
        @Field("skipped_at") skippedAt: Long,
        @Field("track_id") trackId: Long,
        @Field("playlist_id") playlistId: Long,
    ): Result<SkipInfoDto>

    @FormUrlEncoded
    @POST("skip_events")
    suspend fun postSkipEventInChannel(
        @Field("skipped_at") skippedAt: Long,
        @Field("track_id") trackId: Long,
        @Field("channel_id") channelId: Long,
    ): Result<SkipInfoDto>
}
