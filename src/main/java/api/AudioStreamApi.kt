/*
 * Posts to a streaming path keyed by an audio token and expects no response payload.
 */
package api

import app.resolve.Result
import retrofit2.http.POST
import retrofit2.http.Path

interface AudioStreamApi {
    @POST("streaming/{audioToken}")
    suspend fun streamAudio(
        @Path("audioToken") audioToken: String,
    ): Result<Unit>
}
