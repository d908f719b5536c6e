/*
 * Posts one event name as the form field event to member_events and returns no payload.
 */
package api

import app.resolve.Result
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface MemberEventApi {
    @FormUrlEncoded
    @POST("member_events")
    suspend fun postMemberEvent(
        @Field("event") event: String,
    ): Result<Unit>
}
