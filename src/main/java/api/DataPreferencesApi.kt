/*
 * Reads and replaces a member's data preferences at one path, by GET and PUT.
 */
package api

import app.resolve.Result
import com.obrezo.framework.networking.dataTransferObjects.DataPreferencesDto
import com.obrezo.framework.networking.dataTransferObjects.DataPreferencesWrapperDto
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Path

interface DataPreferencesApi {
    @GET("members/{memberId}/data_preferences")
    suspend fun getDataPreferences(
        @Path("memberId") memberId: Long,
    ): Result<DataPreferencesDto>

    /**
     * The body is the wrapper type, not the DataPreferencesDto that the GET returns, so callers
     * must wrap their values before sending.
     */
    @PUT("members/{memberId}/data_preferences")
    suspend fun updateDataPreferences(
        @Path("memberId") memberId: Long,
        @Body dataPreferences: DataPreferencesWrapperDto,
    ): Result<Unit>
}
