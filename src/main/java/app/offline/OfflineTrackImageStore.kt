/*
 * Caches a track's artwork for offline use by building its default-size artwork URL and fetching
 * that file through GlideFileFetcher. The outcome is only logged: a missing URL returns quietly,
 * and a failed fetch becomes a warning rather than an exception.
 */
package app.offline

import android.content.Context
import app.artwork.ArtworkUrlBuilder
import app.cache.CacheBuilder
import app.cache.GlideFileFetcher
import app.channel.state.ArtworkSize
import app.channel.state.OfflineTrack
import app.log.TaggedLogger
import app.resolve.Failure
import app.resolve.Success

class OfflineTrackImageStoreImpl(
    val context: Context,
    private val imageCachingDataSource: GlideFileFetcher,
    val glideDiskCacheWrapper: CacheBuilder,
) {

    val logger = TaggedLogger("OfflineTrackImageStoreImpl")

    suspend fun cacheTrackImage(track: OfflineTrack) {
        val url = ArtworkUrlBuilder.getTrackOrEpisodeArtworkUrl(
            context,
            track,
            null,
            arrayOf(ArtworkSize.DEFAULT),
        ) ?: return
        // On success, the value logged as the cached size is the one returned by downloadFile.
        when (val result = imageCachingDataSource.downloadFile(url = url)) {
            is Success -> {
                val size = result.value
                logger.verbose("Cached image for ${track.key}: $size")
            }
            is Failure ->
                logger.warning("Failed to cache image for ${track.key}: ${result.throwable.message}")
        }
    }
}
