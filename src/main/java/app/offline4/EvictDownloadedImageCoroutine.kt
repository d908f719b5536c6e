/*
 * Deletes a downloaded track's default-size artwork from the Glide disk cache on the IO
 * dispatcher, then calls updateTrack for the same key.
 */
package app.offline4

import app.channel.state.ArtworkSize
import app.artwork.ArtworkUrlBuilder
import app.offline.content.ContentKey
import kotlinx.coroutines.withContext
import com.bumptech.glide.load.model.GlideUrl

/**
 * Removes the downloaded track's artwork from the image cache, if present.
 *
 * @param downloadId id of the download
 */
suspend fun OfflineContentDownloaderImpl.evictDownloadedImage(downloadId: ContentKey) {
    withContext(ioDispatcher) {
        contentStore.getTrack(downloadId)?.let { downloadedTrack ->
            val offlineTrack = downloadedTrack.toDownloadRequest()

            val imageStore = offlineTrackImageStore
            val imageUrl = ArtworkUrlBuilder.getTrackOrEpisodeArtworkUrl(imageStore.context, offlineTrack, null, arrayOf(ArtworkSize.DEFAULT))
            // With no URL, nothing is deleted or logged, but the store update below still runs.
            if (imageUrl != null) {
                imageStore.glideDiskCacheWrapper.builder.delete(GlideUrl(imageUrl))
                imageStore.logger.info("Evicted image for ${offlineTrack.title} from cache.")
            }
        }

        // Runs whether or not getTrack found a track.
        contentStore.updateTrack(downloadId)
    }
}
