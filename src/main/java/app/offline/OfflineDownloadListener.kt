/*
 * Turns ExoPlayer download callbacks into app-level work on the service's download listener. Each
 * callback reads the download's request id, which should have the form "<contentScope>:<trackId>",
 * and parses it into a ContentKey. Failed downloads are logged and published as a
 * DownloadFailedEvent. Other state changes are saved together with the request data, and removals
 * evict the cached image. State updates and evictions run in the listener's coroutine scope.
 * Unmappable states and malformed ids are logged and then dropped.
 */
package app.offline

import androidx.media3.exoplayer.offline.Download
import androidx.media3.exoplayer.offline.DownloadManager
import app.common2.MapConverter
import app.offline.content.ContentKey as ContentScopedTrackId
import app.downloads.DownloadFailedEvent
import app.mapping.toDownloadState
import app.offline4.evictDownloadedImage
import app.offline.cleanup.DownloadState
import com.obrezo.app.offlineListening.content.OfflineContentDownloadService
import kotlinx.coroutines.launch

class OfflineDownloadListener(
    private val service: OfflineContentDownloadService
) : DownloadManager.Listener {
    override fun onDownloadChanged(
        downloadManager: DownloadManager,
        download: Download,
        finalException: Exception?,
    ) {
        // A null mapping means the ExoPlayer state has no app counterpart, so the callback is
        // logged and nothing is published or stored.
        val state = download.state.toDownloadState() ?: run {
            service.logger.broadcastError("Failed to parse exoplayer download state ${download.state}")
            return
        }
        when (state) {
            // The failure event carries the raw request id without parsing it, so a malformed id
            // still produces an event.
            DownloadState.FAILED -> {
                val listener = service.downloadListener
                val rawTrackId = download.request.id
                val logger = listener.logger
                if (finalException != null) {
                    logger.errorWithThrowable("Download failed for $rawTrackId", finalException)
                } else {
                    logger.broadcastError("Download failed for $rawTrackId")
                }
                listener.publish(DownloadFailedEvent(rawTrackId))
            }
            else -> {
                val listener = service.downloadListener
                val rawTrackId = download.request.id
                val rawData = download.request.data
                val logger = listener.logger
                // Download ids have the form "<contentScope>:<trackId>"
                val parts = rawTrackId.split(":")
                // Exactly two parts are required: "music:42" passes, while "a:b:1" (three parts)
                // and "42" (one part) are rejected.
                val contentScope = if (parts.size == 2) MapConverter.contentIdFromString(parts[0]) else null
                // A non-numeric track part such as "music:abc" gives null here and leads to the
                // parse error below.
                val id = contentScope?.let { parts[1].toLongOrNull() }
                val trackId = if (contentScope != null && id != null) {
                    ContentScopedTrackId(contentScope, id)
                } else {
                    null
                }
                if (trackId == null) {
                    logger.broadcastError("onDownloadChanged: failed to parse contentScopedTrackId $rawTrackId")
                    return
                }
                logger.verbose("Download state for ${trackId.downloadId} updated to $state.")
                // The update is launched asynchronously, so this callback returns before the new
                // state is stored.
                listener.coroutineScope.launch {
                    listener.updateDownloadState(trackId, state, rawData)
                }
            }
        }
    }

    override fun onDownloadRemoved(downloadManager: DownloadManager, download: Download) {
        val listener = service.downloadListener
        val rawTrackId = download.request.id
        val logger = listener.logger
        // Download ids have the form "<contentScope>:<trackId>"
        val parts = rawTrackId.split(":")
        // This parsing matches onDownloadChanged, so a change to the id format must be made in
        // both places.
        val contentScope = if (parts.size == 2) MapConverter.contentIdFromString(parts[0]) else null
        val id = contentScope?.let { parts[1].toLongOrNull() }
        val trackId = if (contentScope != null && id != null) {
            ContentScopedTrackId(contentScope, id)
        } else {
            null
        }
        if (trackId == null) {
            logger.broadcastError("onDownloadRemoved: failed to parse contentScopedTrackId $rawTrackId")
            return
        }
        logger.info("Download $rawTrackId removed.")
        listener.coroutineScope.launch {
            // Only the cached artwork for the track is evicted here.
            listener.evictDownloadedImage(trackId)
        }
    }
}
