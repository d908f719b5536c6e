package api

import com.obrezo.framework.networking.dataTransferObjects.AudioPerformanceEventDto
import retrofit2.http.Body as a_2
import retrofit2.http.POST as o_2
import app.resolve.Result

interface PerformanceApi {

    /**
     * Sends the whole list of performance events in one call and returns no payload.
     */
    @o_2("performance_events")
    @EndpointMarker
    suspend fun postPerformanceEvents(
        @a_2 events: List<AudioPerformanceEventDto>,
    ): Result<Unit>
}
