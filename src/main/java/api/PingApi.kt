/*
 * Declares a Retrofit endpoint on ping returning a ping response.
 */
package api

import com.obrezo.framework.networking.dataTransferObjects.PingResponseDto
import retrofit2.http.GET
import app.resolve.Result

interface PingApi {
    @GET("ping")
    suspend fun ping(): Result<PingResponseDto>
}
