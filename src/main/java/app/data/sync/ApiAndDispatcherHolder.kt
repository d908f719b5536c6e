/*
 * Adapts an ApiService into a RemoteContentSource that requests batches of offline content. Each
 * batch request runs on the injected dispatcher, and its Result is returned unchanged.
 */
package app.data.sync

import api.ApiService
import api.OfflineApi
import app.artwork.ContentId
import app.artwork.PlaylistByIdContent
import app.resolve.Result
import com.obrezo.framework.networking.dataTransferObjects.DownloadableContentBatchDto
import com.obrezo.framework.networking.dataTransferObjects.DownloadableContentBatchRequestDto
import content.RemoteContentSource
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import org.joda.time.Duration

class ApiAndDispatcherHolder(
    api: ApiService,
    dispatcher: CoroutineDispatcher,
) : RemoteContentSource {
    /**
     * The assignment compiles, so ApiService is a subtype of OfflineApi. This holder exposes only
     * the narrower OfflineApi view of it.
     */
    val apiService: OfflineApi = api
    val dispatcher: CoroutineDispatcher = dispatcher

    /**
     * A playlist is asked for by its playlist id, any other content as a channel (the offline
     * store's naming).
     */
    override suspend fun fetchBatch(
        contentId: ContentId,
        targetDuration: Duration,
        cachedTrackIds: Set<Long>,
    ): Result<DownloadableContentBatchDto> = withContext(dispatcher) {
        // This is non-null only for PlaylistByIdContent. Exactly one of the channel and playlist
        // fields is then filled, and the other is sent as null.
        val playlistId = (contentId as? PlaylistByIdContent)?.id
        // The duration is sent as whole seconds, truncated, so 90,500 ms goes out as 90.
        apiService.fetchOfflineBatch(
            DownloadableContentBatchRequestDto(
                targetDuration.standardSeconds,
                if (playlistId == null) contentId.id else null,
                playlistId,
                cachedTrackIds,
            )
        )
    }
}
