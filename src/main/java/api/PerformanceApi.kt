/*
 * Declares one Retrofit endpoint that posts a list of audio performance events to
 * performance_events and returns no payload.
 */
package api

import com.obrezo.framework.networking.dataTransferObjects.AudioPerformanceEventDto
import retrofit2.http.Body
import retrofit2.http.POST
import app.resolve.Result

interface PerformanceApi {

    @POST("performance_events")
    @EndpointMarker
    suspend fun postPerformanceEvents(
        @Body events: List<AudioPerformanceEventDto>,
    ): Result<Unit>
}
