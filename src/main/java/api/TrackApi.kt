/*
 * Fetches one track by numeric id, marked Anonymous, and returns an OnlineTrackDto wrapped in
 * Result.
 */
package api

import app.resolve.Result
import com.obrezo.framework.networking.dataTransferObjects.OnlineTrackDto
import retrofit2.http.GET
import retrofit2.http.Path

interface TrackApi {
    @GET("tracks/{trackId}")
    @Anonymous
    suspend fun getTrack(
        @Path("trackId") trackId: Long,
    ): Result<OnlineTrackDto>
}
