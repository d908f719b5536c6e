package api

import com.obrezo.framework.networking.dataTransferObjects.DownloadableContentBatchDto
import com.obrezo.framework.networking.dataTransferObjects.DownloadableContentBatchRequestDto
import com.obrezo.framework.networking.dataTransferObjects.OfflineModeConfigDto
import fz.a_2
import fz.f_2
import fz.o_2
import app.resolve.Result

/**
 * Offline mode endpoints: one checks the offline configuration, the other fetches a batch of
 * downloadable content described by the request.
 */
interface OfflineApi {

    @f_2("offline/check")
    suspend fun checkOfflineMode(): Result<OfflineModeConfigDto>

    @o_2("offline/fetch")
    suspend fun fetchOfflineBatch(
        @a_2 downloadableContentBatchRequestDto: DownloadableContentBatchRequestDto,
    ): Result<DownloadableContentBatchDto>
}
