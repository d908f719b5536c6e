package downloads

import app.artwork.ContentId
import app.offline.content.ContentKey
import com.obrezo.framework.networking.dataTransferObjects.DownloadableTrackDto

/**
 * Hands offline track downloads to the download service.
 */
interface ContentDownloader {
    fun addDownloads(contentId: ContentId, tracks: List<DownloadableTrackDto>)

    fun removeDownloads(ids: List<ContentKey>)

    /** Brings the stored tracks in line with the download manager's index. */
    suspend fun syncDatabase()
}
