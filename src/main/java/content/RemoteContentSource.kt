package content

import app.artwork.ContentId
import app.resolve.Result
import com.obrezo.framework.networking.dataTransferObjects.DownloadableContentBatchDto
import org.joda.time.Duration

/**
 * The server side of offline content: batches of tracks to download for a channel or playlist.
 */
interface RemoteContentSource {
    suspend fun fetchBatch(
        contentId: ContentId,
        targetDuration: Duration,
        cachedTrackIds: Set<Long>,
    ): Result<DownloadableContentBatchDto>
}
