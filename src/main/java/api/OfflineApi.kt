/*
 * Declares the Retrofit endpoints for offline mode: offline/check returns the offline mode
 * configuration, and offline/fetch sends a batch request body and returns one batch of
 * downloadable content.
 */
package api

import com.obrezo.framework.networking.dataTransferObjects.DownloadableContentBatchDto
import com.obrezo.framework.networking.dataTransferObjects.DownloadableContentBatchRequestDto
import com.obrezo.framework.networking.dataTransferObjects.OfflineModeConfigDto
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import app.resolve.Result

interface OfflineApi {

    @GET("offline/check")
    suspend fun checkOfflineMode(): Result<OfflineModeConfigDto>

    @POST("offline/fetch")
    suspend fun fetchOfflineBatch(
        @Body downloadableContentBatchRequestDto: DownloadableContentBatchRequestDto,
    ): Result<DownloadableContentBatchDto>
}
